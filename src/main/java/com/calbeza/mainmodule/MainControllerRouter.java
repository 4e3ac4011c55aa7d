/*
 * Binds a MainModule to a Function1 so that layout, toggle, viewport, location and scale events
 * reach that module's static handlers, with the raw argument cast to the type each handler
 * expects.
 */
package com.calbeza.mainmodule;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

/** Single-argument callback bound to a MainModule; boxed primitives are unboxed before forwarding. */
public final class MainControllerRouter implements Function1 {
    public final int kind;
    public final MainModule controller;
    public MainControllerRouter(MainModule controller, int kind) { this.kind = kind; this.controller = controller; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            case 0: return MainModule.onViewportLayout(controller, (ViewportMetrics) p);
            // Unboxing the Boolean throws NullPointerException on null, so the caller must pass a
            // non-null value.
            case 1: { boolean on = (Boolean) p; return MainModule.onEnabledChanged(controller, on); }
            case 2: return MainModule.onViewportChanged(controller, (int[]) p);
            case 3: return MainModule.applyLocation(controller, (ViewportMetrics) p);
            default: { float scale = (Float) p; return MainModule.applyScale(controller, scale); }
        }
    }
}
