/*
 * Two unrelated Function1 callbacks share this class, with owner and extra stored untyped: one
 * applies preference bytes through LoginStateManager with a RevertAuthTokenListener, the other
 * passes a String and Context to HighlightTextView.transformText.
 */
package com.calbeza.loginmodule;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ContextMapper implements Function1 {
    public final int switching_field;
    public final Object owner;
    public final Object extra;

    public ContextMapper(int switching_field, Object owner, Object extra) {
        this.switching_field = switching_field;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        // owner and extra must have been built with types matching switching_field, or the casts
        // throw ClassCastException.
        switch (this.switching_field) {
            case 0:
                return LoginStateManager.applyPreferencesCallback((LoginStateManager) this.owner, (LoginStateManager.RevertAuthTokenListener) this.extra, (byte[]) obj);
            default:
                return LogoutModal.HighlightTextView.transformText((LogoutModal.HighlightTextView) this.owner, (Context) this.extra, (String) obj);
        }
    }
}
