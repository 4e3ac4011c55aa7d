package com.calbeza.mainmodule;

import com.calbeza.cardstack.CardStackView;
import com.calbeza.gen6.ui.LayoutContainer;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

/** Single-argument callback whose owner type depends on the kind. */
public final class MainSelectRouter implements Function1 {
    public final int kind;
    public final Object owner;
    public MainSelectRouter(Object owner, int kind) { this.kind = kind; this.owner = owner; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            // Kind 0 unboxes an Integer; a null or a Long argument fails here.
            case 0: { int width = (Integer) p; return CasinoMessageHandler.sendGeolocationResponse((CasinoMessageHandler) owner, width); }
            case 1: return WebPopupView.onLayoutChanged((LayoutContainer) owner, (ViewportMetrics) p);
            // The owner's type must match the kind, since each case casts it differently.
            case 2: return MainModule.applyCardStackLayout((CardStackView) owner, (ViewportMetrics) p);
            // Any kind above 2 treats the owner as a SkeletonLoadingView.
            default: return SkeletonLoadingView.setWidthAction((SkeletonLoadingView) owner, (ViewportMetrics) p);
        }
    }
}
