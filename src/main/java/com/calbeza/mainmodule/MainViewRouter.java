/*
 * Binds a CasinoWebsiteView to a Function1 that either parses a gaming response from raw bytes or
 * lays the view out from viewport metrics.
 */
package com.calbeza.mainmodule;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

/** Single-argument callback bound to a CasinoWebsiteView; the kind selects the handler. */
public final class MainViewRouter implements Function1 {
    public final int kind;
    public final CasinoWebsiteView view;
    public MainViewRouter(CasinoWebsiteView view, int kind) { this.kind = kind; this.view = view; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            case 0: return CasinoWebsiteView.parseGamingResponseFor(view, (byte[]) p);
            // The argument order is reversed here: the metrics come first, then the view.
            default: return CasinoWebsiteView.layoutFoundationFor((ViewportMetrics) p, view);
        }
    }
}
