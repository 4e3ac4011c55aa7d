/*
 * Turns a TapEvent callback on a CardStackView3 into navigation: index 0 handles a backward tap,
 * and any other index a forward tap; a non-TapEvent argument fails the cast.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.TapEvent;

import kotlin.jvm.functions.Function1;

public final class RendererRouter implements Function1 {
    public final int caseIndex;
    public final CardStackView3 target;

    public RendererRouter(CardStackView3 target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
                return CardStackView3.onBackwardTap(this.target, (TapEvent)arg);
            default:
                return CardStackView3.onForwardTap(this.target, (TapEvent)arg);
        }
    }
}
