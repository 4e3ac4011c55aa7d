/*
 * Turns SplashLogoView's static float setters into one-argument Kotlin functions, so an animation
 * or callback can push each new float into the logo's scale, alpha or Y position. The mode set at
 * construction picks the setter.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function1;

public final class StartupAnimatorAction implements Function1 {
    public final int mode;
    public final SplashLogoView owner;

    public StartupAnimatorAction(SplashLogoView splashLogoView, int mode) {
        this.mode = mode;
        this.owner = splashLogoView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        float floatValue = ((Float) obj).floatValue();
        switch (mode) {
            case 0:
                return SplashLogoView.setScale(this.owner, floatValue);
            case 1:
                return SplashLogoView.setLogoYInit(this.owner, floatValue);
            case 2:
                return SplashLogoView.setLogoY(this.owner, floatValue);
            case 3:
                return SplashLogoView.setLogoAlpha(this.owner, floatValue);
            default:
                // Modes 4 and up all move the logo's Y, so an unknown mode never fails.
                return SplashLogoView.moveLogoY(this.owner, floatValue);
        }
    }
}
