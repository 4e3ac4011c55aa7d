/*
 * Function0 bound to a WebViewContainer whose invoke calls one static WebViewContainer helper
 * chosen by id: 0 reloadIfReady, 1 notifyPageRenderEnd, 2 reloadWebView, 3 notifyRenderEndLater,
 * and any other id getScrollYValue.
 */
package com.calbeza.gen6.ui;

import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0 {
    public final int id;
    public final WebViewContainer container;

    public StateSupplier(WebViewContainer webViewContainer, int i) {
        this.id = i;
        this.container = webViewContainer;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return WebViewContainer.reloadIfReady(this.container);
            case 1:
                return WebViewContainer.notifyPageRenderEnd(this.container);
            case 2:
                return WebViewContainer.reloadWebView(this.container);
            case 3:
                return WebViewContainer.notifyRenderEndLater(this.container);
            // The default covers ids 4 and up as well as negatives, so an id such as 9 also calls
            // getScrollYValue.
            default:
                return WebViewContainer.getScrollYValue(this.container);
        }
    }
}
