/*
 * One Function1 is shared by three unrelated owners, so the owner is kept as Object and cast per
 * mode. Mode 0 casts it to FadeMaskView.MaskShapeView with a Float, mode 1 to StartupView2 with
 * ViewportMetrics, and any other mode to StartupRouterAction with a TapEvent.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class StartupObjectAction implements Function1 {
    public final int mode;
    public final Object owner;

    /**
     * The constructor does not check the owner against the mode. A mismatch surfaces only as a
     * ClassCastException when invoke runs.
     */
    public StartupObjectAction(Object obj, int mode) {
        this.mode = mode;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                return FadeMaskView.MaskShapeView.setShapeXFrame((FadeMaskView.MaskShapeView) owner, ((Float) obj).floatValue());
            case 1:
                return StartupView2.onSizeChanged((StartupView2) owner, (ViewportMetrics) obj);
            default:
                return ForceUpdateScreen.openLastDomainAction((StartupRouterAction) owner, (TapEvent) obj);
        }
    }
}
