/*
 * Binds a CardStackView to a no-argument scroll task: index 0 scrolls it to the start, 1 updates
 * its over-scroll, and any other index scrolls its web view to the start.
 */
package com.calbeza.cardstack;

import kotlin.jvm.functions.Function0;

public final class TableSupplier implements Function0 {
    public final int caseIndex;
    public final CardStackView target;

    public TableSupplier(CardStackView target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return CardStackView.scrollToStartAction(this.target);
            case 1:
                return CardStackView.updateOverScrollAction(this.target);
            default:
                return CardStackView.scrollWebViewToStartAction(this.target);
        }
    }
}
