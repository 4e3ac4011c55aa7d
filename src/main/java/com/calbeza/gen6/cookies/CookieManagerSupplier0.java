/*
 * Supplies the process-wide android.webkit.CookieManager singleton each time it is invoked, and
 * keeps no state of its own.
 */
package com.calbeza.gen6.cookies;

import android.webkit.CookieManager;

import kotlin.jvm.functions.Function0;

public final class CookieManagerSupplier0 implements Function0 {
    @Override
    // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AppCookieManager.Companion companion = AppCookieManager.Companion;
        return CookieManager.getInstance();
    }
}
