/*
 * Wraps AnimationHost.resetPosition as a no-argument Function0; both switching_field values make
 * the same call.
 */
package com.calbeza.loginmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetSupplier implements Function0 {
    public final AuthenticationSucceededView.AnimationHost owner;
    public final int switching_field;

    public ResetSupplier(AuthenticationSucceededView.AnimationHost owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                // Through Kotlin's $default helper, mask 1 tells resetPosition to use its declared
                // default for the float parameter, so the 0.0f passed here is not used.
                AuthenticationSucceededView.AnimationHost.resetPosition$default(this.owner, 0.0f, 1, null);
                return Unit.INSTANCE;
            default:
                AuthenticationSucceededView.AnimationHost.resetPosition$default(this.owner, 0.0f, 1, null);
                return Unit.INSTANCE;
        }
    }
}
