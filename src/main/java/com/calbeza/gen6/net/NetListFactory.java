/*
 * Function0 whose invoke picks by id: 0 returns OkHttpCookieJar.sharedStore(), 1 returns
 * UserAgent.build(), and any other id returns a new empty ArrayList.
 */
package com.calbeza.gen6.net;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class NetListFactory implements Function0 {
    public final int id;

    public NetListFactory(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return OkHttpCookieJar.sharedStore();
            case 1:
                return UserAgent.build();
            case 2:
                return new ArrayList<>();
            // Id 2 and every id above 2 or below 0 give the same result, a fresh empty list per
            // call.
            default:
                return new ArrayList<>();
        }
    }
}
