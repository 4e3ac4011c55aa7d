/*
 * Function0 around one Object target, which invoke casts to PageIndicator for
 * PageIndicator.applyDotWidthCallback when id is 0, or to a List for
 * ViewAnimator.ObserverRegistry.register otherwise.
 */
package com.calbeza.gen6.ui;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ListSupplier implements Function0 {
    public final int id;
    /**
     * Stored untyped; its real type must match the id or invoke throws ClassCastException.
     */
    public final Object target;

    public ListSupplier(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return PageIndicator.applyDotWidthCallback((PageIndicator) this.target);
            default:
                return ViewAnimator.ObserverRegistry.register((List) this.target);
        }
    }
}
