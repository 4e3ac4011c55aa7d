/*
 * Function1 that casts its stored target and unboxes its argument per id before calling a static
 * helper: a TapEvent for a CollapsibleView, a Long for a FrameScheduler, a Float for a LayoutView,
 * a Boolean for a TextField, or, for any other id, a Float for a WebViewContainer.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function1;

public final class ValueMapper implements Function1 {
    public final int id;
    public final Object target;

    public ValueMapper(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return CollapsibleView.handleTap((CollapsibleView) this.target, (TapEvent) obj);
            case 1:
                // The argument arrives boxed; a null, or a value of the wrong boxed type for the
                // id, fails at the cast or unboxing before the helper runs.
                return FrameScheduler.onFrame((FrameScheduler) this.target, ((Long) obj).longValue());
            case 2:
                return PopupManagerDelegate.Companion.fadeInComponent((LayoutView) this.target, ((Float) obj).floatValue());
            case 3:
                return TextField.dispatchFocusChange((TextField) this.target, ((Boolean) obj).booleanValue());
            default:
                return WebViewContainer.setScrollYValue((WebViewContainer) this.target, ((Float) obj).floatValue());
        }
    }
}
