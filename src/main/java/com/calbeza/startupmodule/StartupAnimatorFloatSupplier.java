/*
 * Captures a SplashLogoView and a float at construction. Each invoke passes both to baseOffset in
 * mode 0 or offsetFromBase otherwise, so the float is fixed per instance rather than supplied by
 * the caller.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

public final class StartupAnimatorFloatSupplier implements Function0 {
    public final int mode;
    public final SplashLogoView owner;
    public final float value;

    public StartupAnimatorFloatSupplier(SplashLogoView splashLogoView, float value, int mode) {
        this.mode = mode;
        this.owner = splashLogoView;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        float value = this.value;
        SplashLogoView splashLogoView = this.owner;
        switch (mode) {
            case 0:
                return SplashLogoView.baseOffset(splashLogoView, value);
            default:
                return SplashLogoView.offsetFromBase(splashLogoView, value);
        }
    }
}
