/*
 * Routes callbacks for one card by index: 0 passes a TapEvent to onDelegateLayout, and any other
 * index passes viewport metrics to onWidthLayout; a mismatched argument fails the cast.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class ViewRouter implements Function1 {
    public final int caseIndex;
    public final LightAndWonderCard target;

    public ViewRouter(LightAndWonderCard target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
                return LightAndWonderCard.onDelegateLayout(this.target, (TapEvent)arg);
            default:
                return LightAndWonderCard.onWidthLayout(this.target, (ViewportMetrics)arg);
        }
    }
}
