/*
 * Function1 that captures five floats and, given a LayoutView2, passes them in stored order to
 * LayoutFactory.flowRounded for id 0 or LayoutFactory.flow for any other id; the two branches cast
 * the argument the same way and differ only in the helper they call.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function1;

public final class LayoutFloatFunction implements Function1 {
    public final int id;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float spacing;

    /**
     * The fifth float is kept as spacing and id comes last, so (0f, 8f, 0f, 8f, 4f, 1) stores
     * spacing 4 and selects flow.
     */
    public LayoutFloatFunction(float f, float f2, float f3, float f4, float f5, int i) {
        this.id = i;
        this.left = f;
        this.top = f2;
        this.right = f3;
        this.bottom = f4;
        this.spacing = f5;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // An argument that is not a LayoutView2 throws ClassCastException here, before any
                // layout helper runs.
                LayoutView2 layoutView2 = (LayoutView2) obj;
                float f = this.right;
                float f2 = this.bottom;
                float f3 = this.spacing;
                return LayoutFactory.flowRounded(this.left, this.top, f, f2, f3, layoutView2);
            default:
                LayoutView2 layoutView22 = (LayoutView2) obj;
                float f4 = this.right;
                float f5 = this.bottom;
                float f6 = this.spacing;
                return LayoutFactory.flow(this.left, this.top, f4, f5, f6, layoutView22);
        }
    }
}
