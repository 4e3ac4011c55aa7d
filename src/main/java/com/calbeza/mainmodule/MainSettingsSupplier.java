/*
 * Gives a PublicPushSubscriptionManager two zero-argument refresh callbacks, one for after a
 * reconnect and one for after a suspend, each returning Unit and discarding any result.
 */
package com.calbeza.mainmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** No-argument callback bound to a PublicPushSubscriptionManager; the kind selects the refresh. */
public final class MainSettingsSupplier implements Function0 {
    public final int kind;
    public final PublicPushSubscriptionManager settings;
    public MainSettingsSupplier(PublicPushSubscriptionManager settings, int kind) { this.kind = kind; this.settings = settings; }
    @Override public Object invoke() {
        switch (kind) {
            case 0: PublicPushSubscriptionManager.refreshAfterReconnect(settings); return Unit.INSTANCE;
            default: PublicPushSubscriptionManager.refreshAfterSuspend(settings); return Unit.INSTANCE;
        }
    }
}
