/*
 * Defers a call behind a no-argument Function0. The constructor stores kind, target and argument,
 * and invoke runs the call that kind selects, casting both stored values to the types that branch
 * needs.
 */
package com.calbeza.gen6.data;

import com.calbeza.gen6.net.TransportMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BoundAction implements Function0 {
    public final Object target;
    public final int kind;
    public final Object argument;

    public BoundAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 needs a BaseDataProcessor target and a TransportMessage argument; any
                // other types throw ClassCastException.
                return BaseDataProcessor$Notifier$Callbacks.notifyMessageLater$lambda$8((BaseDataProcessor) this.target, (TransportMessage) this.argument);
            // Every kind except 0 calls target as a Function1 with the String argument and returns
            // Unit.
            default:
                SubscriptionManager.Companion companion = SubscriptionManager.Companion;
                ((Function1) this.target).invoke((String) this.argument);
                return Unit.INSTANCE;
        }
    }
}
