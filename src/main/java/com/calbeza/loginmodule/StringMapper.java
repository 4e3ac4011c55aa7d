/*
 * Routes login network callbacks to LoginHandler: errors, cancels and aborts arrive as String,
 * results and member data as byte[].
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function1;

public final class StringMapper implements Function1 {
    public final LoginHandler owner;
    public final int switching_field;

    public StringMapper(LoginHandler owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // Argument type depends on the case: 2 and 4 take byte[], the others a String, and a wrong
        // pairing throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                return LoginHandler.forwardRedirectError(this.owner, (String) obj);
            case 1:
                return LoginHandler.forwardListenerCancel(this.owner, (String) obj);
            case 2:
                return LoginHandler.forwardLoginResult(this.owner, (byte[]) obj);
            case 3:
                return LoginHandler.forwardLoginFailed(this.owner, (String) obj);
            case 4:
                return LoginHandler.forwardMembersBytes(this.owner, (byte[]) obj);
            default:
                return LoginHandler.forwardLoginAborted(this.owner, (String) obj);
        }
    }
}
