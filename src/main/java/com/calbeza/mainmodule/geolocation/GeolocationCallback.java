/*
 * Adapts two view callbacks to one Kotlin one-argument function type: the mode set at construction
 * picks the static handler, and both the target and the argument are cast to that handler's types.
 */
package com.calbeza.mainmodule.geolocation;

import com.calbeza.gen6.ui.LayoutView;
import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class GeolocationCallback implements Function1 {
    public final int mode;
    public final LayoutView target;

    public GeolocationCallback(LayoutView layoutView, int mode) {
        this.mode = mode;
        this.target = layoutView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return OkButtonView.onTap((OkButtonView) this.target, (TapEvent) obj);
            // Any mode other than 0 lands here, so the target must be a GeoPopupView and the
            // argument a ViewportMetrics, or the casts throw ClassCastException.
            default:
                return GeoPopupView.onLayoutChanged((GeoPopupView) this.target, (ViewportMetrics) obj);
        }
    }
}
