/*
 * Function1 holding four floats that, given a LayoutView, calls LayoutFactory.verticalStack for id
 * 0 or LayoutFactory.centered for any other id, passing left, top, right and bottom in that order
 * followed by the view.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function1;

public final class LayoutRectFunction implements Function1 {
    public final int id;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    /**
     * Id is the last constructor argument, so (2f, 4f, 2f, 4f, 1) stores those four values and
     * selects centered.
     */
    public LayoutRectFunction(float f, float f2, float f3, float f4, int i) {
        this.id = i;
        this.left = f;
        this.top = f2;
        this.right = f3;
        this.bottom = f4;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                LayoutView layoutView = (LayoutView) obj;
                // Field order is kept when copying to locals, with f as top, f2 as right and f3 as
                // bottom, matching the helper's parameter order after left.
                float f = this.top;
                float f2 = this.right;
                float f3 = this.bottom;
                return LayoutFactory.verticalStack(this.left, f, f2, f3, layoutView);
            default:
                LayoutView layoutView2 = (LayoutView) obj;
                float f4 = this.top;
                float f5 = this.right;
                float f6 = this.bottom;
                return LayoutFactory.centered(this.left, f4, f5, f6, layoutView2);
        }
    }
}
