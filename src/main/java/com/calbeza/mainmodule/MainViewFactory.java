package com.calbeza.mainmodule;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function0;

/** No-argument layout callback holding viewport metrics and a CasinoWebsiteView; the constructor used picks the layout step. */
public final class MainViewFactory implements Function0 {
    public final int kind;
    public final ViewportMetrics ui;
    public final CasinoWebsiteView view;
    /**
     * Metrics first gives kind 0, the width layout step.
     */
    public MainViewFactory(ViewportMetrics ui, CasinoWebsiteView view) { this.kind = 0; this.ui = ui; this.view = view; }
    @Override public Object invoke() {
        switch (kind) {
            case 0: return CasinoWebsiteView.layoutWidthFor(ui, view);
            default: return CasinoWebsiteView.layoutWebViewFor(ui, view);
        }
    }
    /**
     * View first gives kind 1, the web view layout step; swapping the arguments changes the step.
     */
    public MainViewFactory(CasinoWebsiteView view, ViewportMetrics ui) { this.kind = 1; this.view = view; this.ui = ui; }
}
