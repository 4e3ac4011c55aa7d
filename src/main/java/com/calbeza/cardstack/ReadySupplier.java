/*
 * Binds a CardStackView2 to a no-argument task that refreshes its parent stack, with index 0
 * choosing refreshParentStackAction2 and any other index refreshParentStackAction.
 */
package com.calbeza.cardstack;

import kotlin.jvm.functions.Function0;

public final class ReadySupplier implements Function0 {
    public final int caseIndex;
    public final CardStackView2 target;

    public ReadySupplier(CardStackView2 target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return CardStackView2.refreshParentStackAction2(this.target);
            default:
                return CardStackView2.refreshParentStackAction(this.target);
        }
    }
}
