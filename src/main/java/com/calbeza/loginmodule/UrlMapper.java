/*
 * Carries a URL instead of an owner, handing it with the logout outcome to LoginHandler's static
 * forwarders.
 */
package com.calbeza.loginmodule;

import java.net.URL;

import kotlin.jvm.functions.Function1;

public final class UrlMapper implements Function1 {
    public final URL url;
    public final int switching_field;

    public UrlMapper(int switching_field, URL url) {
        this.switching_field = switching_field;
        this.url = url;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 expects response bytes; any other value expects an error String.
        switch (this.switching_field) {
            case 0:
                return LoginHandler.forwardLogoutComplete(this.url, (byte[]) obj);
            default:
                return LoginHandler.forwardLogoutFailed(this.url, (String) obj);
        }
    }
}
