/*
 * Wraps a SkeletonLoadingBar as a no-argument callback that calls one of ten static
 * SkeletonLoadingBar functions chosen by kind and returns that function's result. Kinds 0 to 8
 * each map to one function, and every other value, such as 9 or -1, reaches
 * createPulseTweenStatic.
 */
package com.calbeza.cardstack;

import kotlin.jvm.functions.Function0;

public final class ProviderDispatch0 implements Function0 {
    /**
     * Set once in the constructor, so a given instance always takes the same branch.
     */
    public final int kind;
    public final SkeletonLoadingBar target;
    public ProviderDispatch0(SkeletonLoadingBar target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SkeletonLoadingBar.toggleHighlight(this.target);
            case 1:
                return SkeletonLoadingBar.getBarYCopy(this.target);
            case 2:
                return SkeletonLoadingBar.getBarYAlt(this.target);
            case 3:
                return SkeletonLoadingBar.getLabelYOf(this.target);
            case 4:
                return SkeletonLoadingBar.computeLabelYStatic(this.target);
            case 5:
                return SkeletonLoadingBar.getBarYOf(this.target);
            case 6:
                return SkeletonLoadingBar.animateColorsCall(this.target);
            case 7:
                return SkeletonLoadingBar.getBarYPlain(this.target);
            case 8:
                return SkeletonLoadingBar.resetStateStatic(this.target);
            default:
                return SkeletonLoadingBar.createPulseTweenStatic(this.target);
        }
    }
}
