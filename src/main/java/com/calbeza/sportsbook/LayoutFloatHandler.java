/*
 * Feeds a float to one of two HomeScreenView content-alpha setters: the delayed one in mode 0 and
 * the animated one otherwise.
 */
package com.calbeza.sportsbook;

import kotlin.jvm.functions.Function1;

public final class LayoutFloatHandler implements Function1 {
    public final HomeScreenView layout;
    public final int mode;

    public LayoutFloatHandler(HomeScreenView homeScreenView, int mode) {
        this.mode = mode;
        this.layout = homeScreenView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        // The argument must be a non-null Float. Null throws NullPointerException on unboxing, and
        // another type throws ClassCastException, before the mode is checked.
        float floatValue = ((Float) obj).floatValue();
        switch (mode) {
            case 0:
                return HomeScreenView.setContentAlphaDelayed(this.layout, floatValue);
            default:
                return HomeScreenView.setContentAlphaAnimated(this.layout, floatValue);
        }
    }
}
