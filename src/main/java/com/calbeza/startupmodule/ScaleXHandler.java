/*
 * Routes a Float argument to one SplashView.PinView, with switchingField picking the effect. Case
 * 0 passes it to setColors and case 1 to setCrossAlphaTo. Case 2 and every other value set the
 * pin's horizontal scale directly and return Unit.
 */
package com.calbeza.startupmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScaleXHandler implements Function1 {
    public final SplashView.PinView pinView;
    /**
     * switchingField plays the role classId plays in the sibling classes and is fixed at
     * construction.
     */
    public final int switchingField;

    public ScaleXHandler(SplashView.PinView pinView, int i) {
        this.switchingField = i;
        this.pinView = pinView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SplashView.PinView pinView = this.pinView;
        switch (this.switchingField) {
            case 0:
                return SplashView.PinView.setColors(pinView, ((Float) obj).floatValue());
            case 1:
                return SplashView.PinView.setCrossAlphaTo(pinView, ((Float) obj).floatValue());
            // Case 2 and the default run the same steps, so, for example, switchingField 2 and 7
            // behave identically.
            case 2: {
                float floatValue = ((Float) obj).floatValue();
                int i = SplashView.PinView.INIT_MARKER;
                pinView.setScaleX(floatValue);
                return Unit.INSTANCE;
            }
            default: {
                float floatValue = ((Float) obj).floatValue();
                int i = SplashView.PinView.INIT_MARKER;
                pinView.setScaleX(floatValue);
                return Unit.INSTANCE;
            }
        }
    }
}
