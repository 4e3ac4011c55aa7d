/*
 * Function1 that captures four floats and a boolean and, when invoked with a view, passes them in
 * left, top, right, bottom, flag order to a row-layout helper: LayoutFactory.horizontalRow with a
 * LayoutView for id 0, or StackLayoutKt.layoutRow with a LayoutContainer for any other id.
 */
package com.calbeza.gen6.ui;

import app.login.StackLayoutKt;

import kotlin.jvm.functions.Function1;

public final class LayoutFlagFunction implements Function1 {
    public final int id;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final boolean flag;

    /**
     * Id comes last among the arguments, so (1f, 2f, 3f, 4f, true, 0) stores left 1, top 2, right
     * 3, bottom 4, flag true and selects horizontalRow.
     */
    public LayoutFlagFunction(float f, float f2, float f3, float f4, boolean z, int i) {
        this.id = i;
        this.left = f;
        this.top = f2;
        this.right = f3;
        this.bottom = f4;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                LayoutView layoutView = (LayoutView) obj;
                // The locals only copy fields, so both branches hand their helper the same five
                // values in the same order.
                float f = this.right;
                float f2 = this.bottom;
                boolean z = this.flag;
                return LayoutFactory.horizontalRow(this.left, this.top, f, f2, z, layoutView);
            default:
                LayoutContainer layoutContainer = (LayoutContainer) obj;
                return StackLayoutKt.layoutRow(this.left, this.top, this.right, this.bottom, this.flag, layoutContainer);
        }
    }
}
