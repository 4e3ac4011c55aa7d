/*
 * Binds one GreenScreen into a one-argument callback. classId decides how the argument is applied
 * to that screen. Cases 0 to 3 unbox a Float and set the screen's own alpha or the spinner's
 * alpha, rotation or animated alpha. Any higher id passes a ViewportMetrics to relayoutOnResize.
 * Case 0 applies the value directly and returns Unit, while the rest return whatever the
 * GreenScreen static method returns.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorCallback implements Function1 {
    public final int classId;
    public final GreenScreen greenScreen;

    public ErrorCallback(GreenScreen greenScreen, int i) {
        this.classId = i;
        this.greenScreen = greenScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        GreenScreen greenScreen = this.greenScreen;
        switch (classId) {
            case 0: {
                // Unboxing a null argument throws NullPointerException, and a non-Float throws
                // ClassCastException; the same holds for cases 1 to 3.
                float floatValue = ((Float) obj).floatValue();
                int i = GreenScreen.INIT_MARKER;
                greenScreen.setAlpha(floatValue);
                return Unit.INSTANCE;
            }
            case 1:
                return GreenScreen.applySpinnerAlpha(greenScreen, ((Float) obj).floatValue());
            case 2:
                return GreenScreen.applySpinnerRotation(greenScreen, ((Float) obj).floatValue());
            case 3:
                return GreenScreen.applySpinnerAlphaAnim(greenScreen, ((Float) obj).floatValue());
            // Every classId of 4 or more, and any negative id, lands here and expects a
            // ViewportMetrics.
            default:
                return GreenScreen.relayoutOnResize(greenScreen, (ViewportMetrics) obj);
        }
    }
}
