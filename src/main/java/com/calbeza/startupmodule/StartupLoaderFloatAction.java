/*
 * Routes an animated float into one of SplashAnimationView's apply methods for bar alpha, pulse
 * scale, scale, stick X or rotation, picked by the construction mode.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function1;

public final class StartupLoaderFloatAction implements Function1 {
    public final int mode;
    public final SplashAnimationView owner;

    public StartupLoaderFloatAction(SplashAnimationView splashAnimationView, int mode) {
        this.mode = mode;
        this.owner = splashAnimationView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        // The value is unboxed before the switch. Null throws NullPointerException and a non-Float
        // throws ClassCastException, whatever the mode.
        float floatValue = ((Float) obj).floatValue();
        switch (mode) {
            case 0:
                return SplashAnimationView.applyBarAlpha(this.owner, floatValue);
            case 1:
                return SplashAnimationView.applyPulseScale(this.owner, floatValue);
            case 2:
                return SplashAnimationView.applyScale(this.owner, floatValue);
            case 3:
                return SplashAnimationView.applyStickX(this.owner, floatValue);
            default:
                // Modes 4 and up all apply rotation.
                return SplashAnimationView.applyRotation(this.owner, floatValue);
        }
    }
}
