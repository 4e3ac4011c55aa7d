/*
 * Function1 callbacks on a PinEntryView: a keypad-clear tap handled by PasscodeSetupView, and
 * three setters that write an incoming Float to the dot row's X.
 */
package com.calbeza.loginmodule;

import com.calbeza.gen6.ui.TapEvent;

import kotlin.jvm.functions.Function1;

public final class VisibilityMapper implements Function1 {
    public final PinEntryView owner;
    public final int switching_field;

    public VisibilityMapper(PinEntryView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                // The PinEntryView itself is passed to PasscodeSetupView.clearKeypadText with the
                // TapEvent.
                return PasscodeSetupView.clearKeypadText(this.owner, (TapEvent) obj);
            case 1:
                // Each setter case unboxes a non-null Float; 1 sets the animated X, 2 the plain X,
                // and every other value the frame X.
                float floatValue = ((Float) obj).floatValue();
                return PinEntryView.setDotRowXAnim(this.owner, floatValue);
            case 2:
                float floatValue2 = ((Float) obj).floatValue();
                return PinEntryView.setDotRowX(this.owner, floatValue2);
            default:
                float floatValue3 = ((Float) obj).floatValue();
                return PinEntryView.setDotRowXFrame(this.owner, floatValue3);
        }
    }
}
