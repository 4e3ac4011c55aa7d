/*
 * Routes a Float argument to one of eleven SplashView static setters, with the captured view and
 * classId picking the setter. Each branch unboxes the argument, so null throws
 * NullPointerException and any non-Float throws ClassCastException. The return value is whatever
 * the chosen SplashView method returns, passed back unchanged. Several ids go to setters that
 * share a target: cases 3 to 6 all set the pin's Y in different ways, and cases 7, 9 and the
 * default act on the background.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function1;

public final class FloatDispatchFunction implements Function1 {
    public final int classId;
    public final SplashView splashView;

    public FloatDispatchFunction(SplashView splashView, int i) {
        this.classId = i;
        this.splashView = splashView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Ids 0 to 9 each map to one method. Id 10, any higher id and negatives all reach
        // setBackgroundRotationTo, so adding a new id means adding a case before the default.
        switch (classId) {
            case 0:
                return SplashView.setUniformScaleTo(this.splashView, ((Float) obj).floatValue());
            case 1:
                return SplashView.setPinAlpha(this.splashView, ((Float) obj).floatValue());
            case 2:
                return SplashView.setBarAlphaTo(this.splashView, ((Float) obj).floatValue());
            case 3:
                return SplashView.setPinYTo(this.splashView, ((Float) obj).floatValue());
            case 4:
                return SplashView.setPinYAtFrame(this.splashView, ((Float) obj).floatValue());
            case 5:
                return SplashView.setPinYStatic(this.splashView, ((Float) obj).floatValue());
            case 6:
                return SplashView.setPinYToBottom(this.splashView, ((Float) obj).floatValue());
            case 7:
                return SplashView.fadeBackgroundTo(this.splashView, ((Float) obj).floatValue());
            case 8:
                return SplashView.setUniformScaleAt(this.splashView, ((Float) obj).floatValue());
            case 9:
                return SplashView.setBackgroundAlphaTo(this.splashView, ((Float) obj).floatValue());
            default:
                return SplashView.setBackgroundRotationTo(this.splashView, ((Float) obj).floatValue());
        }
    }
}
