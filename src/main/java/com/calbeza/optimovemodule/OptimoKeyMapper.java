/*
 * Maps a string to its key through OptimoManager.KeyLookup.keyOf; a non-String argument fails the
 * cast.
 */
package com.calbeza.optimovemodule;

import kotlin.jvm.functions.Function1;

public final class OptimoKeyMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return OptimoManager.KeyLookup.keyOf((String) obj);
    }
}
