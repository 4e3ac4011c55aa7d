/*
 * Turns one GreenScreen.ProgressDots into a one-argument Kotlin callback whose target is fixed by
 * classId at construction. A classId of 0 passes a CountdownTimer to onTimerTick, and any other
 * value passes a ViewportMetrics to layoutDotsCallback.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.ViewportMetrics;
import com.calbeza.gen6.util.CountdownTimer;

import kotlin.jvm.functions.Function1;

public final class ArgumentHandler implements Function1 {
    public final int classId;
    public final GreenScreen.ProgressDots progressDots;

    public ArgumentHandler(GreenScreen.ProgressDots progressDots, int i) {
        this.classId = i;
        this.progressDots = progressDots;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so an argument whose type does not fit the chosen
        // classId throws ClassCastException here.
        switch (classId) {
            case 0:
                return GreenScreen.ProgressDots.onTimerTick(this.progressDots, (CountdownTimer) obj);
            default:
                return GreenScreen.ProgressDots.layoutDotsCallback(this.progressDots, (ViewportMetrics) obj);
        }
    }
}
