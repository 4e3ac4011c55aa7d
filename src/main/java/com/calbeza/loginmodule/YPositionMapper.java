/*
 * Function1 callbacks for a PasscodeModal: case 0 and the default move the modal to an incoming Y,
 * and case 1 handles a close tap.
 */
package com.calbeza.loginmodule;

import com.calbeza.gen6.ui.TapEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class YPositionMapper implements Function1 {
    public final PasscodeModal owner;
    public final int switching_field;

    public YPositionMapper(PasscodeModal owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                // Unboxes a non-null Float, writes it with setY and returns Unit, because
                // Function1 must return a value.
                float floatValue = ((Float) obj).floatValue();
                PasscodeModal.Companion companion = PasscodeModal.companion;
                this.owner.setY(floatValue);
                return Unit.INSTANCE;
            case 1:
                return PasscodeModal.onCloseTapped(this.owner, (TapEvent) obj);
            // Any value other than 0 and 1 takes this setY path.
            default:
                float floatValue2 = ((Float) obj).floatValue();
                PasscodeModal.Companion companion2 = PasscodeModal.companion;
                this.owner.setY(floatValue2);
                return Unit.INSTANCE;
        }
    }
}
