/*
 * Adapts RealityCheckManager fetch outcomes into one-argument callbacks: index 0 passes response
 * bytes to onFetchSucceeded, any other index passes an error string to onFetchFailed, and a
 * mismatched argument fails the cast.
 */
package com.calbeza.activitylimitmodule;

import kotlin.jvm.functions.Function1;

public final class LimitCallbackRouter implements Function1 {
    public final int caseIndex;
    public final RealityCheckManager target;

    public LimitCallbackRouter(RealityCheckManager target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
                return RealityCheckManager.onFetchSucceeded(this.target, (byte[])arg);
            default:
                return RealityCheckManager.onFetchFailed(this.target, (String)arg);
        }
    }
}
