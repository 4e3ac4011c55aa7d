/*
 * Forwards two tap events and a quick-login result for one LastLoginView to its static handlers.
 */
package com.calbeza.mainmodule;

import com.calbeza.gen6.ui.TapEvent;

import kotlin.jvm.functions.Function1;

/** Single-argument callback bound to a LastLoginView; the kind selects the handler. */
public final class MainQRouter implements Function1 {
    public final int kind;
    public final LastLoginView qHelper;
    public MainQRouter(LastLoginView qHelper, int kind) { this.kind = kind; this.qHelper = qHelper; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            case 0: return LastLoginView.onRedirectTap(qHelper, (TapEvent) p);
            case 1: return LastLoginView.dismissOnTap(qHelper, (TapEvent) p);
            // Any kind other than 0 and 1 lands here, so the argument must be a String.
            default: return LastLoginView.onQuickLoginResult(qHelper, (String) p);
        }
    }
}
