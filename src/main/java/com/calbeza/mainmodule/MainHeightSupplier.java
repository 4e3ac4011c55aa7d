/*
 * Binds a DialogueView to zero-argument callbacks: two kinds read its current height, and the
 * others forward hide and layout-reset requests to static handlers.
 */
package com.calbeza.mainmodule;

import kotlin.jvm.functions.Function0;

/** No-argument callback bound to a DialogueView; kinds 0 and 1 read its current height. */
public final class MainHeightSupplier implements Function0 {
    public final int kind;
    public final DialogueView screen;
    public MainHeightSupplier(DialogueView screen, int kind) { this.kind = kind; this.screen = screen; }
    @Override public Object invoke() {
        switch (kind) {
            case 0: return screen.getCurrentHeight();
            case 1: return screen.getCurrentHeight();
            case 2: return DialogueView.onHideRequested(screen);
            // Every kind other than 0, 1 and 2 resets the layout.
            default: return DialogueView.onLayoutReset(screen);
        }
    }
}
