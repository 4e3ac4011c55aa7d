/*
 * Binds a WebCardView2 to a no-argument task: index 0 redirects it to the hosted card through
 * CardMessageBridge, and any other index clears its prevent-replay state.
 */
package com.calbeza.cardstack;

import kotlin.jvm.functions.Function0;

public final class PlayerSupplier implements Function0 {
    public final int caseIndex;
    public final WebCardView2 target;

    public PlayerSupplier(WebCardView2 target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return CardMessageBridge.redirectToHostedCard(this.target);
            default:
                return WebCardView2.clearPreventReplay(this.target);
        }
    }
}
