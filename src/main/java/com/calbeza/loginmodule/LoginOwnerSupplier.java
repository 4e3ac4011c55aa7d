/*
 * Packs a BiometricLoginManager and a kind into a Kotlin Function0, so one class serves as two
 * different deferred callbacks on that manager.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

/** No-argument callback bound to a BiometricLoginManager; the kind selects the action. */
public final class LoginOwnerSupplier implements Function0 {
    public final int kind;
    public final BiometricLoginManager owner;
    public LoginOwnerSupplier(BiometricLoginManager owner, int kind) { this.kind = kind; this.owner = owner; }
    @Override public Object invoke() {
        switch (kind) {
            case 0: return BiometricLoginManager.restartLoginFlow(owner);
            // Any kind other than 0, negative values included, clears the busy flag.
            default: return BiometricLoginManager.clearBusyFlag(owner);
        }
    }
}
