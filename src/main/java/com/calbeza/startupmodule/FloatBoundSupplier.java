/*
 * A zero-argument supplier that captures a SplashView and one float offset. On each invoke it
 * passes both to subtractTopY when classId is 0, or to subtractFromTopY otherwise, and returns
 * that method's result.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

public final class FloatBoundSupplier implements Function0 {
    public final int classId;
    public final SplashView splashView;
    /**
     * The offset is fixed at construction, so repeated invokes always send the same amount to the
     * SplashView method.
     */
    public final float value;

    public FloatBoundSupplier(SplashView splashView, float f, int i) {
        this.classId = i;
        this.splashView = splashView;
        this.value = f;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return SplashView.subtractTopY(this.splashView, this.value);
            default:
                return SplashView.subtractFromTopY(this.splashView, this.value);
        }
    }
}
