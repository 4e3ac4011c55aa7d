/*
 * Function0 that captures a WebViewContainer, a script string and a two-argument callback, and
 * when invoked calls evaluateJavaScript with that script and callback on the container, then
 * returns Unit.
 */
package com.calbeza.gen6.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DeferredCallback implements Function0 {
    public final WebViewContainer container;
    public final String script;
    public final Function2 callback;

    public DeferredCallback(WebViewContainer webViewContainer, String str, Function2 function2) {
        this.container = webViewContainer;
        this.script = str;
        this.callback = function2;
    }

    @Override
    public final Object invoke() {
        // Nothing runs at construction; the script is evaluated only when invoke is called, so the
        // same instance can be queued, run later, or run more than once.
        this.container.evaluateJavaScript(this.script, this.callback);
        return Unit.INSTANCE;
    }
}
