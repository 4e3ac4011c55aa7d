/*
 * Turns a float progress callback into a slide action on one card of a CardStackView: index 0
 * applies the full-screen slide, and any other index sets the card's slide progress.
 */
package com.calbeza.cardstack;

import kotlin.jvm.functions.Function1;

public final class FloatRouter implements Function1 {
    public final int caseIndex;
    public final CardStackView gameTable;
    public final CardItem controller;

    public FloatRouter(CardStackView gameTable, CardItem controller, int caseIndex) {
        this.caseIndex = caseIndex;
        this.gameTable = gameTable;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object arg) {
        int progress = this.caseIndex;
        // The argument must be a non-null Float; null throws NullPointerException on unboxing, and
        // another type fails the cast.
        float offset = (Float)arg;

        switch (progress) {
            case 0:
            {
                CardStackView table = this.gameTable;
                return CardStackView.applyFullScreenSlideAction(this.controller, offset, table);
            }
            default:
            {
                CardStackView table = this.gameTable;
                return CardStackView.setCardSlideProgress(this.controller, offset, table);
            }
        }
    }
}
