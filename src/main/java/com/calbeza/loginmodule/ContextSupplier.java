/*
 * Defers one of four calls until invoke, keeping its two operands as untyped owner and extra: a
 * biometric selection, two LoginStateManager preference steps, and a HighlightTextView dial
 * request.
 */
package com.calbeza.loginmodule;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextSupplier implements Function0 {
    public final int switching_field;
    public final Object owner;
    public final Object extra;

    public ContextSupplier(int switching_field, Object owner, Object extra) {
        this.switching_field = switching_field;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        // Operand roles differ by case: in case 1 owner is the LoginPreferences and extra the
        // LoginStateManager, reversed from case 2, so constructor arguments must follow each
        // case's order.
        switch (this.switching_field) {
            case 0:
                return BiometricLoginView.onBiometricSelected((BiometricLoginView) this.owner, (BiometricLoginView.BiometricIcons) this.extra);
            case 1:
                return LoginStateManager.handlePreferences((LoginPreferences) this.owner, (LoginStateManager) this.extra);
            case 2:
                return LoginStateManager.resetToStandardCallback((LoginStateManager) this.owner, (LoginStateManager.RevertAuthTokenListener) this.extra);
            default:
                return LogoutModal.HighlightTextView.onDialRequested((LogoutModal.HighlightTextView) this.owner, (Context) this.extra);
        }
    }
}
