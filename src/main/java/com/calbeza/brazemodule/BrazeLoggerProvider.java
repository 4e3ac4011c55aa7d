/*
 * Supplies BrazeLogger.INSTANCE on every call, so each caller gets the same object.
 */
package com.calbeza.brazemodule;

import com.braze.support.BrazeLogger;

import kotlin.jvm.functions.Function0;

public final class BrazeLoggerProvider implements Function0 {
    @Override
    public final Object invoke() {
        BrazeModule.Companion companion = BrazeModule.Companion;
        return BrazeLogger.INSTANCE;
    }
}
