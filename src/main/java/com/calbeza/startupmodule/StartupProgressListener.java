package com.calbeza.startupmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Accepts progress as a Float and discards it; the unboxing still throws on null or on a
 * non-Float.
 */
public final class StartupProgressListener implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((Float) obj).floatValue();
        // Unused read; it only makes sure the view class is loaded
        int i = StartupView2.INITIAL_STEP;
        return Unit.INSTANCE;
    }
}
