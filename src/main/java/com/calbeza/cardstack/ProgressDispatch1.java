/*
 * Wraps a SkeletonLoadingBar as a one-argument callback whose kind selects one of twelve static
 * handlers on that bar. Kinds 0 to 6, 9 and 11 expect a Float, 7 and 8 a CountdownTimer, and 10 a
 * TapEvent, and each of these returns its handler's result. Any other kind treats the argument as
 * progress, writes it with setProgressX and returns Unit.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.util.CountdownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressDispatch1 implements Function1 {
    /**
     * There is no range check, so a mistyped kind lands in the progress branch.
     */
    public final int kind;
    public final SkeletonLoadingBar target;
    public ProgressDispatch1(SkeletonLoadingBar target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SkeletonLoadingBar.updateBarYStatic(this.target, (Float) obj);
            case 1:
                return SkeletonLoadingBar.applyBarYStatic(this.target, (Float) obj);
            case 2:
                return SkeletonLoadingBar.setLabelYStatic(this.target, (Float) obj);
            case 3:
                return SkeletonLoadingBar.setScaleStatic(this.target, (Float) obj);
            case 4:
                return SkeletonLoadingBar.setRotationStatic(this.target, (Float) obj);
            case 5:
                return SkeletonLoadingBar.setBarYStatic(this.target, (Float) obj);
            case 6:
                return SkeletonLoadingBar.setScaleCopy(this.target, (Float) obj);
            case 7:
                return SkeletonLoadingBar.onShortTimerFiredStatic(this.target, (CountdownTimer) obj);
            case 8:
                return SkeletonLoadingBar.onLongTimerFiredStatic(this.target, (CountdownTimer) obj);
            case 9:
                return SkeletonLoadingBar.animateColorsStatic(this.target, (Float) obj);
            case 10:
                return SkeletonLoadingBar.onTapEvent(this.target, (TapEvent) obj);
            case 11:
                return SkeletonLoadingBar.setBarYRedrawStatic(this.target, (Float) obj);
            default:
                // Unboxing here requires a non-null Float. The other branches pass the cast
                // reference along as it is, so a null reaches their handler.
                float progress = (Float) obj;
                Object companion = SkeletonLoadingBar.Companion;
                this.target.setProgressX(progress);
                return Unit.INSTANCE;
        }
    }
}
