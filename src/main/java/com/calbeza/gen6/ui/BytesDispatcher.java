/*
 * Function1 holding a target and an extra argument, both stored as Object, that on invoke casts
 * them together with the incoming value to the types its id's branch expects and forwards all
 * three to a static helper. Id 0 passes a LayoutContainer to LayoutFactory.runThenAfter, 1 hands
 * bytes to BitmapImageView, 2 passes a Rect and ViewportMetrics to KeyboardVisibilityObserver, and
 * any other id hands bytes and a String to SvgLoader.
 */
package com.calbeza.gen6.ui;

import android.graphics.Rect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BytesDispatcher implements Function1 {
    public final int id;
    /**
     * Typed as Object so one class can serve every branch; the creator must store objects matching
     * the casts for the chosen id, or invoke throws ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public BytesDispatcher(int i, Object obj, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0: {
                LayoutContainer layoutContainer = (LayoutContainer) obj;
                return LayoutFactory.runThenAfter((Layout) this.target, (Function0) this.argument, layoutContainer);
            }
            case 1: {
                byte[] bytes = (byte[]) obj;
                return BitmapImageView.Companion.onDataLoaded((BitmapImageView) this.target, (Function1) this.argument, bytes);
            }
            case 2: {
                // In this branch the stored argument is the Rect and the invoke argument is the
                // metrics, unlike the byte[] branches where invoke supplies the bytes.
                Rect rect = (Rect) this.argument;
                ViewportMetrics metrics = (ViewportMetrics) obj;
                return KeyboardVisibilityObserver.updateKeyboardHeight((KeyboardVisibilityObserver) this.target, rect, metrics);
            }
            default: {
                byte[] bytes = (byte[]) obj;
                return SvgLoader.Companion.onLoaded((SvgView) this.target, (String) this.argument, bytes);
            }
        }
    }
}
