/*
 * Supplies fixed defaults as no-argument functions. Modes 0 to 2 return StartupView text formats,
 * and higher modes return constant floats or a new empty list. Only the formats depend on other
 * code.
 */
package com.calbeza.startupmodule;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class StartupDefaultsSupplier implements Function0 {
    public final int mode;

    public StartupDefaultsSupplier(int mode) {
        this.mode = mode;
    }

    // The unused static reads below only make sure the owning classes are loaded
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return StartupView.getSmallCenteredFormat();
            case 1:
                return StartupView.getPlainLargeFormat();
            case 2:
                return StartupView.getPlainSmallFormat();
            case 3: {
                int step = StartupView2.INITIAL_STEP;
                return Float.valueOf(1.0f);
            }
            case 4: {
                int step = StartupView2.INITIAL_STEP;
                return Float.valueOf(0.0f);
            }
            case 5: {
                int step = StartupView2.INITIAL_STEP;
                // A new ArrayList is created per call, so one caller adding to it does not affect
                // another caller.
                return new ArrayList();
            }
            case 6: {
                // Modes 6 and 7 mirror modes 4 and 3, returning 0.0f and 1.0f. Any mode above 7
                // also gets 1.0f.
                ForceUpdateScreen.Companion companion = ForceUpdateScreen.Companion;
                return Float.valueOf(0.0f);
            }
            default: {
                ForceUpdateScreen.Companion companion = ForceUpdateScreen.Companion;
                return Float.valueOf(1.0f);
            }
        }
    }
}
