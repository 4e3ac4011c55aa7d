/*
 * Forwards a config error string to the config loader's onConfigError and returns its result.
 */
package com.calbeza.brazemodule;

import kotlin.jvm.functions.Function1;

public final class BrazeEntryMapper implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        String it = (String)arg;
        return BrazeModule.LoadBrazeConfigCoroutine.onConfigError(it);
    }
}
