/*
 * Gives a CasinoWebsiteView five zero-argument actions (ensuring gaming config, replacing the
 * language, sending a demo launch message, applying a cookie and resuming a pending URL), each a
 * static call that takes the view.
 */
package com.calbeza.mainmodule;

import kotlin.jvm.functions.Function0;

/** No-argument callback bound to a CasinoWebsiteView; the kind selects the action. */
public final class MainViewSupplier implements Function0 {
    public final int kind;
    public final CasinoWebsiteView view;
    public MainViewSupplier(CasinoWebsiteView view, int kind) { this.kind = kind; this.view = view; }
    @Override public Object invoke() {
        switch (kind) {
            case 0: return CasinoWebsiteView.ensureGamingConfig(view);
            case 1: return CasinoWebsiteView.replaceLanguageFor(view);
            case 2: return CasinoWebsiteView.sendDemoLaunchMessageFor(view);
            case 3: return CasinoWebsiteView.applyCookieFor(view);
            // Any kind outside 0 to 3 resumes the pending URL.
            default: return CasinoWebsiteView.resumePendingUrlFor(view);
        }
    }
}
