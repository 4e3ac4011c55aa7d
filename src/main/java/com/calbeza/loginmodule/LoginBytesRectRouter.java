package com.calbeza.loginmodule;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

/** Single-argument callback that forwards to one of the login module handlers, chosen by kind. */
public final class LoginBytesRectRouter implements Function1 {
    public final int kind;
    public LoginBytesRectRouter(int kind) { this.kind = kind; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            // The argument is cast to the type the chosen kind expects, so a mismatched argument
            // throws ClassCastException at this cast.
            case 0: return LoginHandler.forwardLogoutCleared((byte[]) p);
            case 1: return HeaderView.onCloseTapped((TapEvent) p);
            // Any kind other than 0 or 1 lands here, so an out-of-range kind dismisses the
            // overlay.
            default: return PasscodeModal.dismissOverlay((ViewportMetrics) p);
        }
    }
}
