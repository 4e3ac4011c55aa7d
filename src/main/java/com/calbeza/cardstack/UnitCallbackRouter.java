/*
 * Wraps a stored no-argument callback so it runs when this task runs, and reports Unit instead of
 * the callback's own result.
 */
package com.calbeza.cardstack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallbackRouter implements Function0 {
    public final int caseIndex;
    public final Function0 callback;

    public UnitCallbackRouter(Function0 callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Function0 onFail = this.callback;

        // Both branches do the same thing, so the index does not change the outcome; the callback
        // must be non-null, or the call throws NullPointerException.
        switch (this.caseIndex) {
            case 0:
            {
                CardStackView.Companion companion = CardStackView.Companion;

                onFail.invoke();
                return Unit.INSTANCE;
            }
            default:
            {
                CardStackView.Companion companion = CardStackView.Companion;

                onFail.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
