/*
 * Turns a CardStackView into a one-argument callback taking ViewportMetrics: kind 0 runs
 * CardStackView.layoutCardsFull, any other kind runs CardStackView.layoutPageControl, and invoke
 * returns that call's result.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction1 implements Function1 {
    /**
     * Fixed at construction, and only 0 gets its own branch.
     */
    public final int kind;
    public final CardStackView owner;
    public DispatchFunction1(CardStackView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return CardStackView.layoutCardsFull(this.owner, (ViewportMetrics) obj);
            default:
                return CardStackView.layoutPageControl(this.owner, (ViewportMetrics) obj);
        }
    }
}
