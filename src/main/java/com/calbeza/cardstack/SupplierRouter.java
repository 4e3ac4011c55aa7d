/*
 * Binds a LayoutView to a no-argument task typed to return Unit, so callers need no cast: index 0
 * runs it through WebPageCard.runOnMainThread, and other indices show its skeleton.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.LayoutView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SupplierRouter implements Function0<Unit> {
    public final int caseIndex;
    public final LayoutView target;

    public SupplierRouter(LayoutView target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        // Case 2 and every higher index show the skeleton as case 1 does.
        switch (this.caseIndex) {
            // Negative indices also reach the skeleton branch.
            case 0:
                WebPageCard.runOnMainThread(this.target);
                return Unit.INSTANCE;
            case 1:
            default:
                WebPageCard.showSkeleton(this.target);
                return Unit.INSTANCE;
        }
    }
}
