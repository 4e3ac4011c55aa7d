/*
 * Binds a fixed string to a one-argument callback and routes by index: 0 and 1 pair it with a
 * trigger string for two CustomInAppMessageActionListener matchers, 2 sends it with an error text
 * to AppDelegate.onRequestError, and any other index sends it with response bytes to
 * onRequestLoaded.
 */
package com.calbeza.brazemodule.extensions;

import com.calbeza.sportsbook.AppDelegate;

import kotlin.jvm.functions.Function1;

public final class StringArgRouter implements Function1 {
    public final int caseIndex;
    public final String target;

    public StringArgRouter(String target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
                return CustomInAppMessageActionListener.matchTriggerAlt(this.target, (String)arg);
            case 1:
                return CustomInAppMessageActionListener.matchTrigger(this.target, (String)arg);
            case 2:
                return AppDelegate.onRequestError(this.target, (String)arg);
            default:
                return AppDelegate.onRequestLoaded(this.target, (byte[])arg);
        }
    }
}
