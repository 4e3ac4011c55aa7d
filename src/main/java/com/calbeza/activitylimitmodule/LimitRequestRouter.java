/*
 * Routes one-argument callbacks to SessionTimerManager by a fixed index. Index 6 takes the
 * remaining-time response bytes. Indices 0 to 5, index 7 and any other value take the
 * CountdownTimer that fired and pass it to the matching timer handler. The target manager stays
 * fixed for the router's life.
 */
package com.calbeza.activitylimitmodule;

import com.calbeza.gen6.util.CountdownTimer;

import kotlin.jvm.functions.Function1;

public final class LimitRequestRouter implements Function1 {
    public final int caseIndex;
    public final SessionTimerManager target;

    public LimitRequestRouter(SessionTimerManager target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // Giving a byte array to a timer index, or a timer to index 6, fails the cast with
        // ClassCastException.
        switch (this.caseIndex) {
            case 0:
                return SessionTimerManager.postTimerTickToMain(this.target, (CountdownTimer)arg);
            case 1:
                return SessionTimerManager.onSendDue(this.target, (CountdownTimer)arg);
            case 2:
                return SessionTimerManager.onActionCheckFetchDue(this.target, (CountdownTimer)arg);
            case 3:
                return SessionTimerManager.onSendWindowDue(this.target, (CountdownTimer)arg);
            case 4:
                return SessionTimerManager.onLastActionCheckDue(this.target, (CountdownTimer)arg);
            case 5:
                return SessionTimerManager.onLastActionFetchDue(this.target, (CountdownTimer)arg);
            case 6:
                return SessionTimerManager.onRemainingTimeReceived(this.target, (byte[])arg);
            case 7:
                return SessionTimerManager.onSendIntervalDue(this.target, (CountdownTimer)arg);
            default:
                // Negative indices and indices above 7 land here too.
                return SessionTimerManager.onFetchRetryDue(this.target, (CountdownTimer)arg);
        }
    }
}
