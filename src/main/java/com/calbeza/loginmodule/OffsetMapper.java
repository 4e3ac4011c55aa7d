/*
 * Function1 callbacks for a ForgottenPasscodeView: case 0 and the default move the view to an
 * incoming Y, and case 1 handles a tap.
 */
package com.calbeza.loginmodule;

import com.calbeza.gen6.ui.TapEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OffsetMapper implements Function1 {
    public final ForgottenPasscodeView owner;
    public final int switching_field;

    public OffsetMapper(ForgottenPasscodeView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                // The argument must be a non-null Float; it is unboxed and written with setY, and
                // Unit is returned because Function1 requires a result.
                float floatValue = ((Float) obj).floatValue();
                ForgottenPasscodeView.Companion companion = ForgottenPasscodeView.companion;
                this.owner.setY(floatValue);
                return Unit.INSTANCE;
            case 1:
                // The tap goes to handleLoginSucceeded, which receives the TapEvent unchanged.
                return ForgottenPasscodeView.handleLoginSucceeded(this.owner, (TapEvent) obj);
            default:
                float floatValue2 = ((Float) obj).floatValue();
                ForgottenPasscodeView.Companion companion2 = ForgottenPasscodeView.companion;
                this.owner.setY(floatValue2);
                return Unit.INSTANCE;
        }
    }
}
