/*
 * Exposes PasscodeInputView's attempts-view positions and its shake and settle animation steps as
 * Function0 values, computed on each invoke.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

public final class LayoutSupplier implements Function0 {
    public final PasscodeInputView owner;
    public final int switching_field;

    public LayoutSupplier(PasscodeInputView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 2 read end, start and current X; 3 and 4 build the shake and settle
        // animations; every other value runs onShakeComplete.
        switch (this.switching_field) {
            case 0:
                return PasscodeInputView.getAttemptsViewEndX(this.owner);
            case 1:
                return PasscodeInputView.getAttemptsViewStartX(this.owner);
            case 2:
                return PasscodeInputView.getAttemptsViewX(this.owner);
            case 3:
                return PasscodeInputView.createShakeAnimation(this.owner);
            case 4:
                return PasscodeInputView.createSettleAnimation(this.owner);
            default:
                return PasscodeInputView.onShakeComplete(this.owner);
        }
    }
}
