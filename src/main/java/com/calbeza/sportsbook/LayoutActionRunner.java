/*
 * Wraps HomeScreenView actions as no-argument functions. The mode fixed at construction picks
 * which action runs on the captured view each time invoke is called.
 */
package com.calbeza.sportsbook;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LayoutActionRunner implements Function0 {
    public final HomeScreenView layout;
    public final int mode;

    public LayoutActionRunner(HomeScreenView homeScreenView, int mode) {
        this.mode = mode;
        this.layout = homeScreenView;
    }

    @Override
    public final Object invoke() {
        HomeScreenView homeScreenView = this.layout;
        switch (this.mode) {
            case 0:
                return HomeScreenView.releaseContentDelayed(homeScreenView);
            case 1:
                return HomeScreenView.releaseContentAsync(homeScreenView);
            default:
                // Unused read; it only makes sure the view class is loaded
                int i = HomeScreenView.NO_DELAY;
                // Modes 2 and up clear the view's subviews. Unit.INSTANCE is returned so the
                // Kotlin caller still gets its unit value.
                homeScreenView.clearSubviews();
                return Unit.INSTANCE;
        }
    }
}
