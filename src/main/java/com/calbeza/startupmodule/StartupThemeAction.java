/*
 * Turns two PromptView reactions to a ViewportMetrics change into one-argument functions: mode 0
 * updates text formats, and any other mode resizes the view.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class StartupThemeAction implements Function1 {
    public final int mode;
    public final PromptView owner;

    public StartupThemeAction(PromptView promptView, int mode) {
        this.mode = mode;
        this.owner = promptView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        PromptView promptView = this.owner;
        switch (mode) {
            case 0:
                // Both modes take ViewportMetrics, so instances of either mode can receive the
                // same size events.
                return PromptView.updateTextFormats(promptView, (ViewportMetrics) obj);
            default:
                return PromptView.resize(promptView, (ViewportMetrics) obj);
        }
    }
}
