/*
 * Holds one float and returns it boxed as a Float on every invoke; all four branches return that
 * same value, so kind never changes the result.
 */
package com.calbeza.cardstack;

import app.login.LoginFormView;

import kotlin.jvm.functions.Function0;

public final class FloatSupplier0 implements Function0 {
    public final int kind;
    public final float value;
    /**
     * Any kind is accepted, and values outside 0 to 2 fall to the default branch.
     */
    public FloatSupplier0(float value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CardStackView.Companion companion2 = CardStackView.Companion2;
                return Float.valueOf(this.value);
            case 1:
                SkeletonLoadingBar.Companion companion3 = SkeletonLoadingBar.Companion;
                return Float.valueOf(this.value);
            case 2:
                return Float.valueOf(this.value);
            default:
                LoginFormView.Companion companion4 = LoginFormView.Companion;
                return Float.valueOf(this.value);
        }
    }
}
