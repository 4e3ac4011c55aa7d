/*
 * Exposes NotificationsSetupView's no-argument steps, such as completing setup, hiding the logo,
 * showing content, dismissing and closing, as Function0 instances. The mode fixed at construction
 * picks the bridge called on the captured view.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

public final class StartupScreenSupplier implements Function0 {
    public final int mode;
    public final NotificationsSetupView owner;

    public StartupScreenSupplier(NotificationsSetupView notificationsSetupView, int mode) {
        this.mode = mode;
        this.owner = notificationsSetupView;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        NotificationsSetupView notificationsSetupView = this.owner;
        switch (mode) {
            case 0:
                return NotificationsSetupView.completeSetupBridge(notificationsSetupView);
            case 1:
                return NotificationsSetupView.hideLogoBridge(notificationsSetupView);
            case 2:
                return NotificationsSetupView.finishBridge(notificationsSetupView);
            case 3:
                return NotificationsSetupView.showContentBridge(notificationsSetupView);
            case 4:
                return NotificationsSetupView.dismissBridge(notificationsSetupView);
            case 5:
                return NotificationsSetupView.createFadeInAnimation(notificationsSetupView);
            default:
                // Any mode from 6 up calls closeBridge instead of failing.
                return NotificationsSetupView.closeBridge(notificationsSetupView);
        }
    }
}
