/*
 * Lets AppDelegate hand out its actions as Kotlin no-argument functions. One class serves every
 * action, and the mode fixed at construction picks which static AppDelegate call invoke makes on
 * the captured delegate.
 */
package com.calbeza.sportsbook;

import kotlin.jvm.functions.Function0;

public final class AppDelegateSupplier implements Function0 {
    public final AppDelegate delegate;
    public final int mode;

    public AppDelegateSupplier(AppDelegate appDelegate, int mode) {
        this.mode = mode;
        this.delegate = appDelegate;
    }

    @Override
    public final Object invoke() {
        AppDelegate appDelegate = this.delegate;
        switch (this.mode) {
            case 0:
                return AppDelegate.relayoutAndUnlockBridgeTwo(appDelegate);
            case 1:
                return AppDelegate.relayoutAndUnlockBridge(appDelegate);
            case 2:
                AppDelegate.Companion companion = AppDelegate.INSTANCE;
                // Each call creates a new HomeScreenView bound to the delegate.
                return new HomeScreenView(appDelegate);
            case 3:
                return AppDelegate.getGen6UserAgentOf(appDelegate);
            case 4:
                return AppDelegate.getGamingUserAgentOf(appDelegate);
            case 5:
                return AppDelegate.updateSafeAreaBridge(appDelegate);
            default:
                // Any mode outside 0 to 5 lands here and returns no value. If exitApp returns,
                // throw null raises a NullPointerException.
                AppDelegate.exitApp(appDelegate);
                throw null;
        }
    }
}
