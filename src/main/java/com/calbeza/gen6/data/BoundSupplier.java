/*
 * Wraps a component as a no-argument Function0 whose invoke calls one of three static helpers on
 * it, chosen by kind.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function0;

public final class BoundSupplier implements Function0 {
    /**
     * Typed as Components.Component but cast per kind to SubscriptionManager or ValueHolder; a
     * mismatch throws ClassCastException.
     */
    public final Components.Component target;
    public final int kind;

    public BoundSupplier(Components.Component component, int i) {
        this.kind = i;
        this.target = component;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SubscriptionManager.fetchAndApply$lambda$13((SubscriptionManager) this.target);
            case 1:
                return SubscriptionManager.flushPending$lambda$41((SubscriptionManager) this.target);
            default:
                return ValueHolder.validateAndUpdateLDC$lambda$3((ValueHolder) this.target);
        }
    }
}
