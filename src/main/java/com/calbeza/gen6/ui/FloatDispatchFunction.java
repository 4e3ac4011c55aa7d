/*
 * Function1 that unboxes its Float argument and applies it to the stored AnimatableView through
 * setAlphaForward for id 0 or setAlphaReverse for any other id.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function1;

public final class FloatDispatchFunction implements Function1 {
    public final int id;
    public final AnimatableView animatableView;

    public FloatDispatchFunction(AnimatableView animatableView, int i) {
        this.id = i;
        this.animatableView = animatableView;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing happens before the switch, so a null argument throws NullPointerException and a
        // non-Float throws ClassCastException whatever the id.
        float floatValue = (Float) obj;
        switch (this.id) {
            case 0:
                return AnimatableView.Companion.setAlphaForward(this.animatableView, floatValue);
            default:
                return AnimatableView.Companion.setAlphaReverse(this.animatableView, floatValue);
        }
    }
}
