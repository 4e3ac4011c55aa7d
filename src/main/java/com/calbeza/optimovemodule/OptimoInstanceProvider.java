/*
 * A no-argument function that returns what OptimoManager.create yields, once per invoke call.
 */
package com.calbeza.optimovemodule;

import kotlin.jvm.functions.Function0;

public final class OptimoInstanceProvider implements Function0 {
    @Override
    public final Object invoke() {
        return OptimoManager.create();
    }
}
