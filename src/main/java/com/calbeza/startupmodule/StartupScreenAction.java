/*
 * Bridges NotificationsSetupView callbacks into Kotlin one-argument functions, with one class for
 * all of them. The mode fixed at construction decides both which bridge runs and how the untyped
 * argument is cast. The argument can be an int array of permission results, ViewportMetrics for
 * logo layout, a TapEvent for either button, a Boolean permission result, or a Float alpha for
 * text, message, logo or content.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class StartupScreenAction implements Function1 {
    public final int mode;
    public final NotificationsSetupView owner;

    public StartupScreenAction(NotificationsSetupView notificationsSetupView, int mode) {
        this.mode = mode;
        this.owner = notificationsSetupView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        NotificationsSetupView notificationsSetupView = this.owner;
        switch (mode) {
            case 0:
                // Mode 0 takes an int array of results, while mode 4 takes one Boolean. Sending a
                // result in the wrong shape throws ClassCastException, and a null Boolean throws
                // NullPointerException.
                return NotificationsSetupView.permissionsResultBridge(notificationsSetupView, (int[]) obj);
            case 1:
                return NotificationsSetupView.positionLogoBridge(notificationsSetupView, (ViewportMetrics) obj);
            case 2:
                return NotificationsSetupView.primaryTapBridge(notificationsSetupView, (TapEvent) obj);
            case 3:
                return NotificationsSetupView.secondaryTapBridge(notificationsSetupView, (TapEvent) obj);
            case 4:
                return NotificationsSetupView.permissionResultBridge(notificationsSetupView, ((Boolean) obj).booleanValue());
            case 5:
                // Modes 5 to 7 and every mode above all unbox a Float, so null fails with
                // NullPointerException before the bridge is called.
                return NotificationsSetupView.setTextAndButtonAlphaBridge(notificationsSetupView, ((Float) obj).floatValue());
            case 6:
                return NotificationsSetupView.setMessageAlphaBridge(notificationsSetupView, ((Float) obj).floatValue());
            case 7:
                return NotificationsSetupView.setLogoAlphaBridge(notificationsSetupView, ((Float) obj).floatValue());
            default:
                return NotificationsSetupView.setContentAlphaBridge(notificationsSetupView, ((Float) obj).floatValue());
        }
    }
}
