/*
 * Maps twelve kinds to static handlers in several classes; no state is held, so one instance per
 * kind can serve every call, and each handler's result is returned as is.
 */
package com.calbeza.mainmodule;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.util.CountdownTimer;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

/** Stateless single-argument callback forwarding to a static handler chosen by kind. */
public final class MainStaticRouter implements Function1 {
    public final int kind;
    public MainStaticRouter(int kind) { this.kind = kind; }
    /**
     * Most kinds take a String, but 0 and 9 take a TapEvent, 4 a regex MatchResult and 10 a
     * CountdownTimer, so a wrong argument type throws ClassCastException.
     */
    @Override public Object invoke(Object p) {
        switch (kind) {
            case 0: return TapTargetView.noOpTapHandler((TapEvent) p);
            case 1: return PublicPushSubscribeHandler.ignoreTopicCallback((String) p);
            case 2: return PrivatePushSubscribeHandler.ignoreTopic((String) p);
            case 3: return CasinoWebsiteView.logGamingConfigErrorFor((String) p);
            case 4: return CasinoWebsiteView.matchText((MatchResult) p);
            case 5: return LoginErrorLogger.logLoginError((String) p);
            case 6: return LimitBreachManager.logCreateBreachError((String) p);
            case 7: return LimitBreachManager.logBreachFetchErrorCallback((String) p);
            case 8: return LimitBreachManager.logSpendLimitErrorCallback((String) p);
            case 9: return SportsConfigView.noOpTapHandler((TapEvent) p);
            case 10: return NetworkMonitor.Companion.onThrottleReleased((CountdownTimer) p);
            // Every kind above 10, and any negative kind, ends up here.
            default: return VersionChecker.onVersionError((String) p);
        }
    }
}
