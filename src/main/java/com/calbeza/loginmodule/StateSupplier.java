/*
 * Supplies PinEntryView's dot-row X values and shake-animation steps as Function0 values,
 * evaluated on each invoke.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0 {
    public final PinEntryView owner;
    public final int switching_field;

    public StateSupplier(PinEntryView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // 0, 1 and the default build or advance the shake; 2 to 4 read the dot-row X, and the
        // default covers every value above 4 as well as negatives.
        switch (this.switching_field) {
            case 0:
                return PinEntryView.buildInitialShake(this.owner);
            case 1:
                return PinEntryView.advanceShakeStep(this.owner);
            case 2:
                return PinEntryView.getDotRowXAnim(this.owner);
            case 3:
                return PinEntryView.getDotRowXPrimary(this.owner);
            case 4:
                return PinEntryView.getDotRowX(this.owner);
            default:
                return PinEntryView.buildEntryShake(this.owner);
        }
    }
}
