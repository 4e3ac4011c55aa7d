/*
 * A zero-argument supplier that captures a LayoutView and two floats. On invoke, classId picks
 * which class the view is cast to: SplashView for startEntranceAnimation,
 * StartupScreen.LoadingIndicator for animateIconIn, or SplashLogoView for animateScene. The two
 * floats are passed in the order first, second.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.LayoutView;

import kotlin.jvm.functions.Function0;

public final class PairComputeSupplier implements Function0 {
    public final int classId;
    /**
     * The view is stored under its general type, so a view that does not match classId is accepted
     * at construction and only fails with ClassCastException inside invoke.
     */
    public final LayoutView view;
    public final float first;
    public final float second;

    public PairComputeSupplier(LayoutView layoutView, float first, float second, int i) {
        this.classId = i;
        this.view = layoutView;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0: {
                float second = this.second;
                return SplashView.startEntranceAnimation((SplashView) this.view, this.first, second);
            }
            case 1: {
                float second = this.second;
                return StartupScreen.LoadingIndicator.animateIconIn((StartupScreen.LoadingIndicator) this.view, this.first, second);
            }
            // Every classId other than 0 and 1 treats the view as a SplashLogoView.
            default: {
                float second = this.second;
                return SplashLogoView.animateScene((SplashLogoView) this.view, this.first, second);
            }
        }
    }
}
