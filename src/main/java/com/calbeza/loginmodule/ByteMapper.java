/*
 * Routes a byte-array response to one of two LoginHandler handlers, passing along the name
 * captured at construction.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function1;

public final class ByteMapper implements Function1 {
    public final String name;
    public final LoginHandler owner;
    public final int switching_field;

    public ByteMapper(LoginHandler owner, String name, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.switching_field;
        byte[] bArr = (byte[]) obj;
        // 0 forwards to forwardDomainResponse; every other value goes to forwardRedirectBytes,
        // both with the same name and bytes.
        switch (i) {
            case 0:
                return LoginHandler.forwardDomainResponse(this.owner, this.name, bArr);
            default:
                return LoginHandler.forwardRedirectBytes(this.owner, this.name, bArr);
        }
    }
}
