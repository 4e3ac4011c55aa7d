/*
 * Routes ForceUpdateScreen callbacks through one Function1 type. The argument is cast per mode:
 * ViewportMetrics for framing and the logo offset, a String for the browser launch, or a Float for
 * content alpha.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class StartupRouterAction implements Function1 {
    public final int mode;
    public final ForceUpdateScreen owner;

    public StartupRouterAction(ForceUpdateScreen forceUpdateScreen, int mode) {
        this.mode = mode;
        this.owner = forceUpdateScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        ForceUpdateScreen forceUpdateScreen = this.owner;
        switch (mode) {
            case 0:
                return ForceUpdateScreen.sizeToFrame(forceUpdateScreen, (ViewportMetrics) obj);
            case 1:
                // Mode 1 passes the String argument unchanged to launchBrowserAction.
                return ForceUpdateScreen.launchBrowserAction(forceUpdateScreen, (String) obj);
            case 2:
                return ForceUpdateScreen.setContentAlpha(forceUpdateScreen, ((Float) obj).floatValue());
            default:
                // Modes 3 and up offset the logo and share mode 0's ViewportMetrics input, so both
                // can take the same size events.
                return ForceUpdateScreen.offsetLogo(forceUpdateScreen, (ViewportMetrics) obj);
        }
    }
}
