/*
 * Captures one HttpCookie and, when invoked with another HttpCookie, returns the result of a
 * PersistentCookieStore comparison: isSameNameCookieAlt for kind 0 and isSameNameCookie otherwise.
 */
package com.calbeza.gen6.cookies;

import java.net.HttpCookie;

import kotlin.jvm.functions.Function1;

public final class CookieFilterFunction1 implements Function1 {
    public final int kind;
    /**
     * The fixed left-hand cookie; the argument is always the second operand.
     */
    public final HttpCookie cookie;
    public CookieFilterFunction1(HttpCookie cookie, int kind) {
        this.kind = kind;
        this.cookie = cookie;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return PersistentCookieStore.isSameNameCookieAlt(this.cookie, (HttpCookie) obj);
            default:
                return PersistentCookieStore.isSameNameCookie(this.cookie, (HttpCookie) obj);
        }
    }
}
