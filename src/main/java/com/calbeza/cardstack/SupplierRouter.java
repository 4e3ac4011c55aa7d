package com.calbeza.cardstack;

import com.calbeza.gen6.ui.LayoutView;

import kotlin.jvm.functions.Function0;

public final class SupplierRouter implements Function0 {
    public final int caseIndex;
    public final LayoutView target;

    public SupplierRouter(LayoutView target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Case 2 and every higher index go to WebCardView, not WebPageCard.
        switch (this.caseIndex) {
            case 0:
                return WebPageCard.runOnMainThread(this.target);
            case 1:
                return WebPageCard.showSkeleton(this.target);
            default:
                return WebCardView.showSkeletonAction(this.target);
        }
    }
}
