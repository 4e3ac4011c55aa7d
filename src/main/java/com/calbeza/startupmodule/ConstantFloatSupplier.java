package com.calbeza.startupmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A zero-argument Kotlin supplier that returns a constant picked by classId and captures no other
 * state. Cases 0 to 24 each read an INIT_MARKER field of a screen class and then return a boxed
 * float of 0, 1, 34 or 360. Case 3 returns Unit instead. Cases 25 to 28 and the default return
 * text formats from StartupView's static getters. Cases 0 to 24 give an equal value on every call,
 * while the later cases give whatever the getter returns each time.
 */
public final class ConstantFloatSupplier implements Function0 {
    /**
     * classId is the only state and is final, so one instance always takes the same branch; for
     * example, an instance built with 8 returns 1.0f on every call.
     */
    public final int classId;

    public ConstantFloatSupplier(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Several ids come in pairs with the same two values in opposite order. Cases 1 and 2 give
        // 0 then 1, while cases 14 and 15 give 1 then 0, so the order of the two values depends on
        // which id a caller picks.
        switch (classId) {
            case 0: {
                int i = FadeMaskView.MaskShapeView.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 1: {
                int i = SplashView.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 2: {
                int i = SplashView.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            // Case 3 returns Unit.INSTANCE, not a Float, so it only suits a caller that ignores
            // the result or expects Unit; unboxing it as a Float would throw ClassCastException.
            case 3: {
                int i = SplashView.INIT_MARKER;
                return Unit.INSTANCE;
            }
            case 4: {
                int i = SplashView.INIT_MARKER;
                return Float.valueOf(360.0f);
            }
            case 5: {
                int i = SplashView.PinView.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            case 6: {
                int i = SplashView.PinView.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 7: {
                int i = StartupScreen.LoadingIndicator.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 8: {
                int i = StartupScreen.LoadingIndicator.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            // Case 9 returns 34, the same number that FloatComputeSupplier cases 1 and 2 subtract
            // their captured value from.
            case 9: {
                int i = StartupScreen.LoadingIndicator.INIT_MARKER;
                return Float.valueOf(34.0f);
            }
            case 10: {
                int i = SplashAnimationView.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 11: {
                int i = SplashAnimationView.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            case 12: {
                int i = SplashLogoView.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 13: {
                int i = SplashLogoView.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            case 14: {
                int i = FadeMaskView.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            case 15: {
                int i = FadeMaskView.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 16: {
                int i = GreenScreen.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 17: {
                int i = GreenScreen.INIT_MARKER;
                return Float.valueOf(360.0f);
            }
            case 18: {
                int i = GreenScreen.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            case 19: {
                int i = LocationSetupView.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            case 20: {
                int i = LocationSetupView.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 21: {
                int i = StartupScreen.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            case 22: {
                int i = StartupScreen.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            case 23: {
                int i = NotificationsSetupView.INIT_MARKER;
                return Float.valueOf(1.0f);
            }
            case 24: {
                int i = NotificationsSetupView.INIT_MARKER;
                return Float.valueOf(0.0f);
            }
            // These branches call the StartupView getter again on every invoke, and nothing is
            // cached here, so the result is whatever that getter returns at call time.
            case 25:
                return StartupView.getLargeFormat();
            case 26:
                return StartupView.getEmailFormat();
            case 27:
                return StartupView.getLargeCenteredFormat();
            case 28:
                return StartupView.getDefaultSmallFormat();
            // The default catches every classId other than 0 to 28, including negatives and
            // anything from 29 upward, and returns the small bold format.
            default:
                return StartupView.getSmallBoldFormat();
        }
    }
}
