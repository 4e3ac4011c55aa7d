/*
 * Binds a DialogueView to a one-argument callback used for timer start, height changes and layout
 * changes; the argument's type differs by kind and is cast inside each case.
 */
package com.calbeza.mainmodule;

import com.calbeza.gen6.ui.ViewportMetrics;
import com.calbeza.gen6.util.CountdownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Single-argument callback bound to a DialogueView; kinds 1 and 3 apply a boxed float as its height. */
public final class MainHeightSetter implements Function1 {
    public final int kind;
    public final DialogueView screen;
    public MainHeightSetter(DialogueView screen, int kind) { this.kind = kind; this.screen = screen; }
    @Override public Object invoke(Object value) {
        switch (kind) {
            case 0: return DialogueView.onTimerStarted((CountdownTimer) value, screen);
            // The Float is unboxed before setHeight, so null throws NullPointerException; kind 3
            // behaves exactly the same.
            case 1: { float v = (Float) value; screen.setHeight(v); return Unit.INSTANCE; }
            case 2: return DialogueView.onParentLayoutChanged(screen, (ViewportMetrics) value);
            case 3: { float v = (Float) value; screen.setHeight(v); return Unit.INSTANCE; }
            default: return LimitBreachManager.positionDialogueCallback(screen, (ViewportMetrics) value);
        }
    }
}
