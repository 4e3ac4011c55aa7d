/*
 * Function1 callbacks on a PasscodeInputView: a pin-input tap forwarded to PasscodeModal, and
 * three setters that place the attempts view at an incoming X.
 */
package com.calbeza.loginmodule;

import com.calbeza.gen6.ui.TapEvent;

import kotlin.jvm.functions.Function1;

public final class ScaleMapper implements Function1 {
    public final PasscodeInputView owner;
    public final int switching_field;

    public ScaleMapper(PasscodeInputView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                // Case 0 passes the input view itself to PasscodeModal.onPinInputTapped along with
                // the TapEvent.
                return PasscodeModal.onPinInputTapped(this.owner, (TapEvent) obj);
            case 1:
                // The remaining cases unbox a non-null Float and pick the settle, plain or shake
                // setter for 1, 2 and any other value.
                float floatValue = ((Float) obj).floatValue();
                return PasscodeInputView.setAttemptsViewXForSettle(this.owner, floatValue);
            case 2:
                float floatValue2 = ((Float) obj).floatValue();
                return PasscodeInputView.setAttemptsViewX(this.owner, floatValue2);
            default:
                float floatValue3 = ((Float) obj).floatValue();
                return PasscodeInputView.setAttemptsViewXForShake(this.owner, floatValue3);
        }
    }
}
