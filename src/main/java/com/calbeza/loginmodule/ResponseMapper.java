/*
 * Adapts three SetPinController handlers to Function1: a biometric setup response, set-pin
 * response bytes and a set-pin error string.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function1;

public final class ResponseMapper implements Function1 {
    public final SetPinController owner;
    public final int switching_field;

    public ResponseMapper(SetPinController owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument type follows switching_field: 0 takes BiometricSetupResponse, 1 byte[],
        // anything else String; a mismatch throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                return SetPinController.onAuthResponse(this.owner, (BiometricSetupResponse) obj);
            case 1:
                return SetPinController.onSetPinBytes(this.owner, (byte[]) obj);
            default:
                return SetPinController.onSetPinError(this.owner, (String) obj);
        }
    }
}
