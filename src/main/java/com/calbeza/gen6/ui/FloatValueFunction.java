/*
 * Function1 that takes a Float and forwards it with the stored BackgroundView to one of three
 * PopupManagerDelegate helpers: fadeOutDarkwash for id 0, showDarkwashAlpha for id 1, and
 * fadeInDarkwash for any other id.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function1;

public final class FloatValueFunction implements Function1 {
    public final int id;
    public final BackgroundView backgroundView;

    public FloatValueFunction(BackgroundView backgroundView, int i) {
        this.id = i;
        this.backgroundView = backgroundView;
    }

    @Override
    public final Object invoke(Object obj) {
        float floatValue;
        // Each branch unboxes the argument itself before its call, so every id fails the same way
        // on a null or non-Float argument, and none of the helpers is reached in that case.
        switch (this.id) {
            case 0:
                floatValue = ((Float) obj).floatValue();
                return PopupManagerDelegate.Companion.fadeOutDarkwash(this.backgroundView, floatValue);
            case 1:
                floatValue = ((Float) obj).floatValue();
                return PopupManagerDelegate.Companion.showDarkwashAlpha(this.backgroundView, floatValue);
            default:
                floatValue = ((Float) obj).floatValue();
                return PopupManagerDelegate.Companion.fadeInDarkwash(this.backgroundView, floatValue);
        }
    }
}
