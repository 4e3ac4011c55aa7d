/*
 * A zero-argument function bound to one LayoutView, whose concrete type must match classId because
 * each branch casts it. Cases 0 to 4 and the default call into a mask shape, progress dots, logo,
 * pin, startup screen or StartupView2 and return that call's result. Case 5 marks a StartupView's
 * layout dirty and returns Unit. DeferredRunnable case 0 invokes an instance of this class from a
 * Runnable.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.LayoutView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewActionFunction implements Function0 {
    public final int classId;
    public final LayoutView view;

    public ViewActionFunction(LayoutView layoutView, int i) {
        this.classId = i;
        this.view = layoutView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        LayoutView layoutView = this.view;
        switch (classId) {
            case 0: {
                int i = FadeMaskView.MaskShapeView.INIT_MARKER;
                // Case 0 returns the mask's layout width as the result instead of performing an
                // action.
                return ((FadeMaskView.MaskShapeView) layoutView).getLayoutWidth();
            }
            case 1:
                return GreenScreen.ProgressDots.attachDotsCallback((GreenScreen.ProgressDots) layoutView);
            case 2:
                return GreenScreen.Logo.handleLongPressCallback((GreenScreen.Logo) layoutView);
            case 3:
                return SplashView.PinView.startFlashAnimation((SplashView.PinView) layoutView);
            case 4:
                return StartupScreen.runLoadingAnimation((StartupScreen) layoutView);
            // Case 5 is the only branch that returns Unit itself after a void call; the other
            // branches pass back their callee's result.
            case 5: {
                StartupView.Companion companion = StartupView.Companion;
                ((StartupView) layoutView).markLayoutDirty();
                return Unit.INSTANCE;
            }
            // The default covers ids 6 and up and negatives, casting the view to StartupView2.
            default:
                return StartupView2.loadDefaultDomain((StartupView2) layoutView);
        }
    }
}
