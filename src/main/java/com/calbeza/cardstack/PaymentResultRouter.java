/*
 * Routes a WebCardView2 callback by index: 0 takes a TapEvent and notifies the card stack to go
 * back, and any other index takes viewport metrics and resizes the web view.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class PaymentResultRouter implements Function1 {
    public final int caseIndex;
    public final WebCardView2 target;

    public PaymentResultRouter(WebCardView2 target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
                return WebCardView2.notifyCardstackBack(this.target, (TapEvent)arg);
            default:
                return WebCardView2.resizeWebViewOnApp(this.target, (ViewportMetrics)arg);
        }
    }
}
