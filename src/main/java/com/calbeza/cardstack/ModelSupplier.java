/*
 * Wraps a CardMessageBridge in a no-argument task: index 0 redirects to the hosted card through
 * the bridge, and any other index builds the bridge's message handler and returns it.
 */
package com.calbeza.cardstack;

import kotlin.jvm.functions.Function0;

public final class ModelSupplier implements Function0 {
    public final int caseIndex;
    public final CardMessageBridge target;

    public ModelSupplier(CardMessageBridge target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return CardMessageBridge.redirectToHostedCardFromBridge(this.target);
            default:
                return CardMessageBridge.createMessageHandler(this.target);
        }
    }
}
