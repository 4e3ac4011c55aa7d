/*
 * Gives a MainModule several zero-argument callbacks for building default state, starting loading,
 * creating the header and root, and computing layout, each forwarding the module to a static
 * method.
 */
package com.calbeza.mainmodule;

import kotlin.jvm.functions.Function0;

/** No-argument callback bound to a MainModule; kind 2 creates its VersionChecker. */
public final class MainControllerSupplier implements Function0 {
    public final int kind;
    public final MainModule controller;
    public MainControllerSupplier(MainModule controller, int kind) { this.kind = kind; this.controller = controller; }
    @Override public Object invoke() {
        switch (kind) {
            case 0: return MainModule.buildDefaultState(controller);
            case 1: return MainModule.startLoading(controller);
            // A new VersionChecker is constructed on every invoke rather than reused.
            case 2: return new VersionChecker(controller);
            case 3: return MainModule.createHeader(controller);
            case 4: return MainModule.createRoot(controller);
            default: return MainModule.computeLayout(controller);
        }
    }
}
