/*
 * Adapts a CardItem into a one-argument callback: kind 0 hands a ViewportMetrics to
 * CardStackView.setCardYAction and returns that call's result, while every other kind applies a
 * slide through CardSwipeAnimationKt.applyCardSlide and returns Unit.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CardStackDispatch1 implements Function1 {
    public final int kind;
    public final CardItem owner;
    public CardStackDispatch1(CardItem owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return CardStackView.setCardYAction(this.owner, (ViewportMetrics) obj);
            default:
                // Needs a non-null Float, since a null fails when it is unboxed.
                float slide = (Float) obj;
                CardStackView.Companion companion2 = CardStackView.Companion2;
                CardSwipeAnimationKt.applyCardSlide(slide, this.owner);
                return Unit.INSTANCE;
        }
    }
}
