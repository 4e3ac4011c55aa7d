/*
 * A zero-argument supplier bound to one SplashView. Each invoke calls one static SplashView method
 * picked by classId and returns that method's result unchanged. Ids 0 to 6 each have their own
 * method, and id 7, any higher id and negatives call getBackgroundAlphaValue. Because the call
 * happens on every invoke, a caller sees the view's state at that moment, not at construction.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

public final class ObjectGetterDispatcher implements Function0 {
    public final int classId;
    public final SplashView splashView;

    public ObjectGetterDispatcher(SplashView splashView, int i) {
        this.classId = i;
        this.splashView = splashView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return SplashView.restartPulseAlt(this.splashView);
            case 1:
                return SplashView.readTopYBase(this.splashView);
            case 2:
                return SplashView.getTopY(this.splashView);
            case 3:
                return SplashView.getTopYRaw(this.splashView);
            case 4:
                return SplashView.readTopYAlt(this.splashView);
            case 5:
                return SplashView.getBottomYValue(this.splashView);
            case 6:
                return SplashView.swapTopAndBottomAlt(this.splashView);
            default:
                return SplashView.getBackgroundAlphaValue(this.splashView);
        }
    }
}
