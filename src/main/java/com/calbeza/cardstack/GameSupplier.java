/*
 * Binds a CardItem to a no-argument task that runs one static CardStackView action by index:
 * recycling views, enabling swipe, three forms of slide or state reset, and, for index 5, any
 * index above it or any negative one, reading the slide progress.
 */
package com.calbeza.cardstack;

import kotlin.jvm.functions.Function0;

public final class GameSupplier implements Function0 {
    public final int caseIndex;
    public final CardItem target;

    public GameSupplier(CardItem target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return CardStackView.recycleCardViewsAction(this.target);
            case 1:
                return CardStackView.setCardSwipeEnabledAction(this.target);
            case 2:
                return CardStackView.resetCardSlideState(this.target);
            case 3:
                return CardStackView.resetCardStateAction(this.target);
            case 4:
                return CardStackView.resetCardSlideStateAction(this.target);
            default:
                return CardStackView.getCardSlideProgress(this.target);
        }
    }
}
