/*
 * Wraps two BiometricFailedView actions as Function0 so they can be triggered later without
 * arguments.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

public final class ErrorSupplier implements Function0 {
    public final BiometricFailedView owner;
    public final int switching_field;

    public ErrorSupplier(BiometricFailedView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // 0 runs dismissWithAnimation; any other value runs onSelfReattach, and the result of
        // either call is returned.
        switch (this.switching_field) {
            case 0:
                return BiometricFailedView.dismissWithAnimation(this.owner);
            default:
                return BiometricFailedView.onSelfReattach(this.owner);
        }
    }
}
