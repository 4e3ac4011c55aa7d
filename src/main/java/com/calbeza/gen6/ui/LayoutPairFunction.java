/*
 * Function2 that casts its two arguments to LayoutView2 and LayoutProperties and hands them to
 * LayoutFactory.percentWidth for id 0 or LayoutFactory.percentWidthWrap for any other id.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function2;

public final class LayoutPairFunction implements Function2 {
    public final int id;

    public LayoutPairFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both casts run before the switch, so wrong argument types fail whatever the id.
        LayoutView2 layoutView2 = (LayoutView2) obj;
        LayoutProperties layoutProperties = (LayoutProperties) obj2;
        switch (this.id) {
            case 0:
                return LayoutFactory.percentWidth(layoutView2, layoutProperties);
            default:
                return LayoutFactory.percentWidthWrap(layoutView2, layoutProperties);
        }
    }
}
