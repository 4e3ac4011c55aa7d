/*
 * Adapts StartupView's size-change, email-tap and call-tap handlers to one-argument functions.
 * Mode 0 expects ViewportMetrics, and modes 1 and above expect a TapEvent.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class StartupMenuAction implements Function1 {
    public final int mode;
    public final StartupView owner;

    public StartupMenuAction(StartupView startupView, int mode) {
        this.mode = mode;
        this.owner = startupView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        StartupView startupView = this.owner;
        switch (mode) {
            case 0:
                return StartupView.sizeChangedHandler(startupView, (ViewportMetrics) obj);
            case 1:
                return StartupView.emailHandler(startupView, (TapEvent) obj);
            default:
                // Modes 2 and above run the phone handler, so modes 1 and 2 differ only in which
                // contact action the tap triggers.
                return StartupView.callPhoneHandler(startupView, (TapEvent) obj);
        }
    }
}
