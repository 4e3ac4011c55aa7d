/*
 * Exposes SplashAnimationView's swing and pulse steps and their start and end values as
 * no-argument functions. The mode fixed at construction picks which one runs on the captured view
 * at each invoke.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

public final class StartupLoaderAction implements Function0 {
    public final int mode;
    public final SplashAnimationView owner;

    public StartupLoaderAction(SplashAnimationView splashAnimationView, int mode) {
        this.mode = mode;
        this.owner = splashAnimationView;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        SplashAnimationView splashAnimationView = this.owner;
        switch (mode) {
            case 0:
                // Modes 0, 1 and 4 call the start or advance methods. Modes 2, 3 and 5 and
                // everything above call the from or to methods.
                return SplashAnimationView.advanceSwingAction(splashAnimationView);
            case 1:
                return SplashAnimationView.startPulseAction(splashAnimationView);
            case 2:
                return SplashAnimationView.getPulseFrom(splashAnimationView);
            case 3:
                return SplashAnimationView.getPulseTo(splashAnimationView);
            case 4:
                return SplashAnimationView.advancePulseAction(splashAnimationView);
            case 5:
                return SplashAnimationView.getSwingFrom(splashAnimationView);
            default:
                // Every mode from 6 upward reaches getSwingTarget, so an out-of-range mode behaves
                // like mode 6.
                return SplashAnimationView.getSwingTarget(splashAnimationView);
        }
    }
}
