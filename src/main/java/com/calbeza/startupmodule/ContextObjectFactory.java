/*
 * A zero-argument factory that builds a new view object from the captured Android Context on every
 * invoke, with classId picking the type. Cases 0 and 1 build the GreenScreen logo and spinner.
 * Cases 2 to 8 build a StartupView icon or a general widget: a label, a bitmap image, a layout
 * view or a layout container. The default hands the Context to StartupView2.createGreenScreenRef.
 * Because every call constructs afresh, callers that need one shared instance must keep the first
 * result themselves.
 */
package com.calbeza.startupmodule;

import android.content.Context;

import com.calbeza.gen6.ui.BitmapImageView;
import com.calbeza.gen6.ui.LayoutContainer;
import com.calbeza.gen6.ui.LayoutView;
import com.calbeza.gen6.ui.LineLimitedLabel;

import kotlin.jvm.functions.Function0;

public final class ContextObjectFactory implements Function0 {
    public final int classId;
    /**
     * The Context is held for the whole life of this function object and is handed to every view
     * it creates.
     */
    public final Context context;

    public ContextObjectFactory(Context context, int i) {
        this.classId = i;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Context context = this.context;
        switch (classId) {
            case 0: {
                int i = GreenScreen.INIT_MARKER;
                return new GreenScreen.Logo(context);
            }
            case 1: {
                int i = GreenScreen.INIT_MARKER;
                return new GreenScreen.Spinner(context);
            }
            case 2: {
                StartupView.Companion companion = StartupView.Companion;
                return new StartupView.IconView(context);
            }
            // Cases 3, 5 and 7 all produce a plain LineLimitedLabel, so these ids differ only in
            // which caller holds them, not in what they build.
            case 3: {
                StartupView.Companion companion = StartupView.Companion;
                return new LineLimitedLabel(context);
            }
            case 4: {
                StartupView.Companion companion = StartupView.Companion;
                return new BitmapImageView(context);
            }
            case 5: {
                StartupView.Companion companion = StartupView.Companion;
                return new LineLimitedLabel(context);
            }
            case 6: {
                StartupView.Companion companion = StartupView.Companion;
                return new LayoutView(context);
            }
            case 7: {
                StartupView.Companion companion = StartupView.Companion;
                return new LineLimitedLabel(context);
            }
            case 8: {
                StartupView.Companion companion = StartupView.Companion;
                return new LayoutContainer(context);
            }
            // Every classId outside 0 to 8 reaches this branch, so a mistyped id silently yields
            // the StartupView2 result rather than failing.
            default:
                return StartupView2.createGreenScreenRef(context);
        }
    }
}
