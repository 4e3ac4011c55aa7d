/*
 * Adapts one of three static helpers to a one-argument Function1. Kind chooses the helper, and
 * invoke passes it the stored target together with the argument it was given.
 */
package com.calbeza.gen6.data;

import kotlin.jvm.functions.Function1;

public final class BoundFunction1 implements Function1 {
    public final Object target;
    public final int kind;

    public BoundFunction1(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return BaseDataProcessor$Notifier$Callbacks.notifyTopicLater$lambda$2((BaseDataProcessor) this.target, (String) obj);
            case 1:
                // Kind 1 hands the helper both the stored PushRule and the incoming one.
                return ServiceLocator_Rules.registerRuleInternal$lambda$3((PushRule) this.target, (PushRule) obj);
            default:
                return ServiceLocator_Rules.createProvider$lambda$1((ServiceLocator_Rules) this.target, (String) obj);
        }
    }
}
