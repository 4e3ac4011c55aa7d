/*
 * Routes a one-argument callback by index, with a target whose type depends on that index. For 0
 * the target is a String passed with the pending in-app message to matchesMessage. Otherwise it is
 * the BrazeModule that receives the loaded config bytes.
 */
package com.calbeza.brazemodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BrazeRouter implements Function1 {
    public final int caseIndex;
    public final Object target;

    public BrazeRouter(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
                return BrazeModule.DiscardMessageCoroutine.matchesMessage((String)this.target, (PendingInAppMessage)arg);
            default:  {
                byte[] it = (byte[])arg;
                BrazeModule.onConfigLoaded((BrazeModule)this.target, it);
                return Unit.INSTANCE;
            }
        }
    }
}
