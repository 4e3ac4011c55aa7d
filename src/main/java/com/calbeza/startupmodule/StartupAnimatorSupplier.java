/*
 * Exposes three SplashLogoView base-Y lookups as no-argument functions: mode 0 calls baseYSource,
 * mode 1 calls baseYValue and any other mode calls getBaseY. Each runs on the captured view again
 * on every invoke.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

public final class StartupAnimatorSupplier implements Function0 {
    public final int mode;
    public final SplashLogoView owner;

    public StartupAnimatorSupplier(SplashLogoView splashLogoView, int mode) {
        this.mode = mode;
        this.owner = splashLogoView;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        SplashLogoView splashLogoView = this.owner;
        switch (mode) {
            case 0:
                return SplashLogoView.baseYSource(splashLogoView);
            case 1:
                return SplashLogoView.baseYValue(splashLogoView);
            default:
                return SplashLogoView.getBaseY(splashLogoView);
        }
    }
}
