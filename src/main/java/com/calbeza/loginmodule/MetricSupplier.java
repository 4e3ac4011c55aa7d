/*
 * Supplies ForgottenPasscodeView positions and show or dismiss actions on demand.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

public final class MetricSupplier implements Function0 {
    public final ForgottenPasscodeView owner;
    public final int switching_field;

    public MetricSupplier(ForgottenPasscodeView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Cases 1 and 4 both return the negated height, for example -80.0f for a view 80 tall;
        // case 0 returns the Y read at call time.
        switch (this.switching_field) {
            case 0:
                ForgottenPasscodeView.Companion companion = ForgottenPasscodeView.companion;
                return Float.valueOf(this.owner.getY());
            case 1:
                ForgottenPasscodeView.Companion companion2 = ForgottenPasscodeView.companion;
                return Float.valueOf(-this.owner.getHeight());
            case 2:
                // Cases 2, 3 and the default run dismissViewHandler, animateInView and
                // showViewHandler, returning each call's result.
                return ForgottenPasscodeView.dismissViewHandler(this.owner);
            case 3:
                return ForgottenPasscodeView.animateInView(this.owner);
            case 4:
                ForgottenPasscodeView.Companion companion3 = ForgottenPasscodeView.companion;
                return Float.valueOf(-this.owner.getHeight());
            default:
                return ForgottenPasscodeView.showViewHandler(this.owner);
        }
    }
}
