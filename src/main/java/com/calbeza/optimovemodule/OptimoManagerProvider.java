/*
 * Acts as a deferred factory: each invoke builds a new OptimoWebViewHandler around the manager
 * captured at construction, so no two calls share a handler.
 */
package com.calbeza.optimovemodule;

import kotlin.jvm.functions.Function0;

public final class OptimoManagerProvider implements Function0 {
    public final OptimoManager manager;

    public OptimoManagerProvider(OptimoManager optimoManager) {
        this.manager = optimoManager;
    }

    @Override
    public final Object invoke() {
        OptimoManager.OptimoManagerHelper optimoManagerHelper = OptimoManager.helper;
        OptimoManager optimoManager = this.manager;
        return new OptimoWebViewHandler(optimoManager);
    }
}
