/*
 * Holds a PasscodeDialogs and a Context so either dialog action can run later as a no-argument
 * Function0.
 */
package com.calbeza.loginmodule;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextRunner implements Function0 {
    public final Context context;
    public final PasscodeDialogs owner;
    public final int switching_field;

    public ContextRunner(PasscodeDialogs owner, Context context, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Fields are read into locals once; case 0 shows the info dialog and returns Unit, and any
        // other value delegates to showSetupFailedDelayed and returns its result.
        Context context = this.context;
        PasscodeDialogs passcodeDialogs = this.owner;
        switch (this.switching_field) {
            case 0:
                PasscodeDialogs.Companion companion = PasscodeDialogs.companion;
                passcodeDialogs.showInfoDialog(context);
                return Unit.INSTANCE;
            default:
                return PasscodeDialogs.showSetupFailedDelayed(passcodeDialogs, context);
        }
    }
}
