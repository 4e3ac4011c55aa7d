/*
 * Holds an owner of one of four types and applies a single argument to it, mostly sizes taken from
 * viewport metrics, returning Unit in every case.
 */
package com.calbeza.mainmodule;

import com.calbeza.cardstack.CardStackView;
import com.calbeza.gen6.ui.LayoutContainer;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Single-argument callback whose owner type depends on the kind. */
public final class MainSelectRouter implements Function1 {
    public final int kind;
    /**
     * Cast by kind in invoke; a kind that does not match the owner's class throws
     * ClassCastException.
     */
    public final Object owner;
    public MainSelectRouter(Object owner, int kind) { this.kind = kind; this.owner = owner; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            // The Integer is unboxed, so null throws NullPointerException; the value is passed on
            // unchanged.
            case 0: { int width = (Integer) p; ((CasinoMessageHandler) owner).postGeolocationResponse(width); return Unit.INSTANCE; }
            // Height and width are copied from the metrics to the popup, height first.
            case 1: { WebPopupView popup = (WebPopupView) owner; ViewportMetrics metrics = (ViewportMetrics) p; popup.setHeight(metrics.getHeight()); popup.setWidth(metrics.getWidth()); return Unit.INSTANCE; }
            case 2: MainModule.applyCardStackLayout((CardStackView) owner, (ViewportMetrics) p); return Unit.INSTANCE;
            // Any kind above 2 treats the owner as the layout container of a SkeletonLoadingView.
            default: SkeletonLoadingView.setWidthAction((LayoutContainer) owner, (ViewportMetrics) p); return Unit.INSTANCE;
        }
    }
}
