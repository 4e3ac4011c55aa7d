/*
 * Runs one no-argument action on a stored target whose expected type depends on the index. Indices
 * 0 and 2 run a stored task and return Unit. Index 1 turns a boxed Integer into a float. Indices 3
 * to 6 and any other index call one static action of a card view class with the target.
 */
package com.calbeza.cardstack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitDispatchRouter implements Function0 {
    public final int caseIndex;
    public final Object target;

    public UnitDispatchRouter(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object it = this.target;

        switch (this.caseIndex) {
            case 0:
            {
                CardStackView.Companion companion = CardStackView.Companion;

                ((NavigateTask)it).invoke();
                return Unit.INSTANCE;
            }
            case 1:
            {
                CardStackView.Companion companion = CardStackView.Companion;

                // Unboxes and widens the stored Integer, so 12 gives 12.0f, boxed as a Float; a
                // null target throws NullPointerException.
                return (float)(((Integer)it).intValue());
            }
            case 2:
            {
                CardStackView.Companion companion = CardStackView.Companion;

                ((ControllerTask)it).invoke();
                return Unit.INSTANCE;
            }
            case 3:
                return CardStackView2.openMembersPageAction((String)it);
            case 4:
                return WebViewLoadingView.enableScrollingAfterLoad((WebViewLoadingView)it);
            case 5:
                return BalanceStemView.notifyParent((BalanceStemView)it);
            case 6:
                return StemDetailView.notifyParent((StemDetailView)it);
            default:
                return WebCardView.resetOrCreateSwitcherAction((WebCardView)it);
        }
    }
}
