/*
 * Holds an int: kinds 0 and 1 return it widened to a boxed Float, and any other kind passes it to
 * AppDelegate.removeCallback and returns that call's result.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.WebViewContainer;
import com.calbeza.sportsbook.AppDelegate;

import kotlin.jvm.functions.Function0;

public final class IntFloatSupplier0 implements Function0 {
    public final int kind;
    public final int value;
    public IntFloatSupplier0(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CardStackView.Companion companion2 = CardStackView.Companion2;
                // Ints beyond 2^24 in magnitude can round here and in kind 1; for example,
                // 16777217 becomes 16777216.0f.
                return Float.valueOf((float) this.value);
            case 1:
                WebViewContainer.Companion companion3 = WebViewContainer.Companion;
                return Float.valueOf((float) this.value);
            default:
                return AppDelegate.removeCallback(this.value);
        }
    }
}
