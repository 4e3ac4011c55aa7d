/*
 * Lets a PasscodeSetupRequest use one class for both outcomes of its set-pin call: raw response
 * bytes or an error string.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function1;

public final class BytesOrStringMapper implements Function1 {
    public final PasscodeSetupRequest owner;
    public final int switching_field;

    public BytesOrStringMapper(PasscodeSetupRequest owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument type follows switching_field: byte[] for 0, String otherwise.
        switch (this.switching_field) {
            case 0:
                return PasscodeSetupRequest.handleSetPinBytes(this.owner, (byte[]) obj);
            default:
                return PasscodeSetupRequest.handleSetPinError(this.owner, (String) obj);
        }
    }
}
