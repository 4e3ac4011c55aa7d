/*
 * Routes one-argument callbacks to RealityCheckManager2 by a fixed index: 0 applies a limit from
 * response bytes, 1 handles a countdown timer tick, 2 marks a timeout from bytes, and any other
 * index reports a timeout from text.
 */
package com.calbeza.activitylimitmodule;

import com.calbeza.gen6.util.CountdownTimer;

import kotlin.jvm.functions.Function1;

public final class LimitDispatchRouter implements Function1 {
    public final int caseIndex;
    public final RealityCheckManager2 target;

    public LimitDispatchRouter(RealityCheckManager2 target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument's runtime type must fit the chosen index, or the cast throws.
        switch (this.caseIndex) {
            case 0:
                return RealityCheckManager2.applyLimitFromBytes(this.target, (byte[])arg);
            case 1:
                return RealityCheckManager2.onTimerTick(this.target, (CountdownTimer)arg);
            case 2:
                return RealityCheckManager2.markTimedOutFromBytes(this.target, (byte[])arg);
            default:
                return RealityCheckManager2.notifyTimedOutFromText(this.target, (String)arg);
        }
    }
}
