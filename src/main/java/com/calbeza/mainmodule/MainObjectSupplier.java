/*
 * One Function0 class serves six unrelated targets; the target is stored as Object and cast by
 * kind in invoke, so the kind given at construction must match the target's real class.
 */
package com.calbeza.mainmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** No-argument callback whose target type depends on the kind. */
public final class MainObjectSupplier implements Function0 {
    public final int kind;
    public final Object target;
    public MainObjectSupplier(Object target, int kind) { this.kind = kind; this.target = target; }
    @Override public Object invoke() {
        switch (kind) {
            case 0: return UserNotificationMessageHandler.handlerOf((UserNotificationMessageHandler) target);
            case 1: return AffiliateCodeTracker.deliverNow((AffiliateCodeTracker) target);
            // The result of updateLayout is discarded and Unit is returned instead.
            case 2: { ((WebPopupView) target).updateLayout(); return Unit.INSTANCE; }
            case 3: return WebViewFooterHost.Defaults.updateFooterPosition((WebViewFooterHost) target);
            case 4: return LimitBreachManager.createPopupFor((LimitBreachManager) target);
            default: return LastLoginView.rebindOnLayout((LastLoginView) target);
        }
    }
}
