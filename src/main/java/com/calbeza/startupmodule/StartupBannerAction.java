/*
 * Bridges UnsupportedOsView events to Kotlin one-argument functions. Mode 0 handles a size change
 * with ViewportMetrics, and other modes handle a tap with TapEvent.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class StartupBannerAction implements Function1 {
    public final int mode;
    public final UnsupportedOsView owner;

    public StartupBannerAction(UnsupportedOsView unsupportedOsView, int mode) {
        this.mode = mode;
        this.owner = unsupportedOsView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        UnsupportedOsView unsupportedOsView = this.owner;
        switch (mode) {
            case 0:
                return UnsupportedOsView.onSizeChangedBridge(unsupportedOsView, (ViewportMetrics) obj);
            default:
                // The mode decides the cast. Passing ViewportMetrics to a mode other than 0, or a
                // TapEvent to mode 0, throws ClassCastException.
                return UnsupportedOsView.onOpenLinkBridge(unsupportedOsView, (TapEvent) obj);
        }
    }
}
