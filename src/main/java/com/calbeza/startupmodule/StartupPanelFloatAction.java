/*
 * Feeds an animated float into one of StartupScreen.LoadingIndicator's apply methods for alpha,
 * offset, scale, icon X or icon offset, chosen by the mode fixed at construction.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function1;

public final class StartupPanelFloatAction implements Function1 {
    public final int mode;
    public final StartupScreen.LoadingIndicator owner;

    public StartupPanelFloatAction(StartupScreen.LoadingIndicator loadingIndicator, int mode) {
        this.mode = mode;
        this.owner = loadingIndicator;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        // The value is unboxed before the switch, so a null or non-Float argument throws whatever
        // the mode.
        float floatValue = ((Float) obj).floatValue();
        switch (mode) {
            case 0:
                return StartupScreen.LoadingIndicator.applyAlpha(this.owner, floatValue);
            case 1:
                return StartupScreen.LoadingIndicator.applyOffset(this.owner, floatValue);
            case 2:
                return StartupScreen.LoadingIndicator.applyScaleValue(this.owner, floatValue);
            case 3:
                return StartupScreen.LoadingIndicator.applyIconX(this.owner, floatValue);
            default:
                // Every mode from 4 up reaches applyIconOffset.
                return StartupScreen.LoadingIndicator.applyIconOffset(this.owner, floatValue);
        }
    }
}
