/*
 * Adapts three two-argument events to a Function2 (a watched property change, an affiliate code
 * check result and a topic state refresh), each cast from the stored helper and always returning
 * Unit.
 */
package com.calbeza.mainmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Two-argument callback whose helper type depends on the kind. */
public final class MainPairRouter implements Function2 {
    public final int kind;
    public final Object helper;
    public MainPairRouter(Object helper, int kind) { this.kind = kind; this.helper = helper; }
    @Override public Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: WatchedPropertyMessageHandler.forwardPropertyChange((WatchedPropertyMessageHandler) helper, (String) a, (String) b); return Unit.INSTANCE;
            // The first argument is unboxed as a Boolean, so null throws NullPointerException.
            case 1: { boolean valid = (Boolean) a; String responseBody = (String) b; ((AffiliateCodeTracker) helper).applyAffiliateCode(valid, responseBody); return Unit.INSTANCE; }
            default: PublicPushSubscriptionManager.refreshTopicStates((PublicPushSubscriptionManager) helper, (String) a, (String) b); return Unit.INSTANCE;
        }
    }
}
