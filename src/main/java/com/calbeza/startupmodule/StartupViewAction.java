/*
 * Drives a FadeMaskView fade with an animated float. Mode 0 calls fadeOutFrame and any other mode
 * calls fadeInFrame, each receiving the unboxed value.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function1;

public final class StartupViewAction implements Function1 {
    public final int mode;
    public final FadeMaskView owner;

    public StartupViewAction(FadeMaskView fadeMaskView, int mode) {
        this.mode = mode;
        this.owner = fadeMaskView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        // A null argument throws NullPointerException on unboxing.
        float floatValue = ((Float) obj).floatValue();
        switch (mode) {
            case 0:
                return FadeMaskView.fadeOutFrame(this.owner, floatValue);
            default:
                return FadeMaskView.fadeInFrame(this.owner, floatValue);
        }
    }
}
