/*
 * Supplies App's version name in mode 0 and its version code in any other mode. Each is read
 * through App's static accessors on the captured app every time invoke runs.
 */
package com.calbeza.sportsbook;

import kotlin.jvm.functions.Function0;

public final class AppSupplier implements Function0 {
    public final App app;
    public final int mode;

    public AppSupplier(App app, int mode) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return App.versionNameOf(this.app);
            default:
                return App.versionCodeOf(this.app);
        }
    }
}
