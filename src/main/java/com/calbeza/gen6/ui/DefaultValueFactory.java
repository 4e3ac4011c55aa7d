/*
 * Function0 that returns a default or freshly built value chosen by id: ids 0 to 17 each have a
 * case, and any other id falls to the default, which creates a new CallbackQueue. Branches that
 * use new, such as those building AndroidMessageHandlers, Rect, ArrayList, LinkedHashMap or
 * CallbackQueue, give a distinct object per invoke, so changes a caller makes to one result do not
 * reach another call's result. The remaining branches return a boxed constant, Unit, or whatever a
 * static helper returns.
 */
package com.calbeza.gen6.ui;

import android.graphics.Rect;

import com.calbeza.gen6.validation.CallbackQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DefaultValueFactory implements Function0 {
    public final int id;

    public DefaultValueFactory(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return WebMessageBridge.mainHandler();
            // The braces keep each branch's local in its own scope, letting the same name recur in
            // case 1 and in cases 13 to the default.
            case 1: {
                int  defaultCap = WebViewContainer.DEFAULT_CAP;
                return new AndroidMessageHandlers();
            }
            case 2:
                return ViewAnimator.getDisplayMetrics();
            case 3:
                return ViewAnimator.ObserverRegistry.prune();
            case 4:
                return LayoutView.newScaledRect();
            case 5: {
                LayoutView.Companion  companion = LayoutView.Companion;
                return new Rect();
            }
            // Cases 6, 7 and 11 box fixed floats: 0.4, 0.0 and 1.0 respectively.
            case 6:
                return Float.valueOf(0.4f);
            case 7:
                return Float.valueOf(0.0f);
            // Cases 8 and 9 both yield Kotlin's Unit singleton, the value for a result that
            // carries no data.
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return PopupManagerDelegate.Companion.onTouchesBegan();
            case 11:
                return Float.valueOf(1.0f);
            case 12: {
                int  none = AutoSizeLabel.NONE;
                return new ArrayList<>();
            }
            // Cases 13, 14 and the default all build a new CallbackQueue, so ids 13, 14, 18 or -1
            // behave alike.
            case 13: {
                int  defaultCap = WebViewContainer.DEFAULT_CAP;
                return new CallbackQueue();
            }
            case 14: {
                int  defaultCap = WebViewContainer.DEFAULT_CAP;
                return new CallbackQueue();
            }
            case 15: {
                int  defaultCap = WebViewContainer.DEFAULT_CAP;
                return new ArrayList<>();
            }
            // Cases 16 and 17 each return a new empty LinkedHashMap, which iterates in insertion
            // order.
            case 16: {
                int  defaultCap = WebViewContainer.DEFAULT_CAP;
                return new LinkedHashMap<>();
            }
            case 17: {
                int  defaultCap = WebViewContainer.DEFAULT_CAP;
                return new LinkedHashMap<>();
            }
            default: {
                int  defaultCap = WebViewContainer.DEFAULT_CAP;
                return new CallbackQueue();
            }
        }
    }

}
