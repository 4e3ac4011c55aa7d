/*
 * Gives PasscodeModal its deferred actions and position values: show, animate-in, hide-finished
 * and pin-clear steps, plus the current Y and the negated height.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

public final class PositionSupplier implements Function0 {
    public final PasscodeModal owner;
    public final int switching_field;

    public PositionSupplier(PasscodeModal owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return PasscodeModal.showModalAction(this.owner);
            case 1:
                return PasscodeModal.animateIn(this.owner);
            case 2:
                // Y is read when invoked, so it reflects the modal's position at that moment.
                PasscodeModal.Companion companion = PasscodeModal.companion;
                return Float.valueOf(this.owner.getY());
            case 3:
                // Case 3 and the default both yield minus the height, for example -300.0f for a
                // modal 300 tall; any value outside 0 to 5 lands on the default.
                PasscodeModal.Companion companion2 = PasscodeModal.companion;
                return Float.valueOf(-this.owner.getHeight());
            case 4:
                return PasscodeModal.onHideFinished(this.owner);
            case 5:
                return PasscodeModal.clearPinInput(this.owner);
            default:
                PasscodeModal.Companion companion3 = PasscodeModal.companion;
                return Float.valueOf(-this.owner.getHeight());
        }
    }
}
