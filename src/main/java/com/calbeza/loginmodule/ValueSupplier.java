/*
 * Defers PasscodeSetupView actions, such as navigating back, resetting the keypad, building a
 * setup request and opening passcode settings, until invoke is called.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0 {
    public final PasscodeSetupView owner;
    public final int switching_field;

    public ValueSupplier(PasscodeSetupView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Cases 0 and 2 are separate back paths, navigateBackFromCancel and navigateBack; any
        // value above 3 opens passcode settings.
        switch (this.switching_field) {
            case 0:
                return PasscodeSetupView.navigateBackFromCancel(this.owner);
            case 1:
                return PasscodeSetupView.resetKeypadInput(this.owner);
            case 2:
                return PasscodeSetupView.navigateBack(this.owner);
            case 3:
                return PasscodeSetupView.createSetupRequest(this.owner);
            default:
                return PasscodeSetupView.openPasscodeSettings(this.owner);
        }
    }
}
