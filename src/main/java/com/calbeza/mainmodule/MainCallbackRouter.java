/*
 * Captures the push-subscription context (stem, container, parent handler, topic data) when
 * constructed, and on invoke passes it along with the single String argument to a public or
 * private subscribe handler.
 */
package com.calbeza.mainmodule;

import com.calbeza.gen6.ui.WebViewContainer;

import kotlin.jvm.functions.Function1;

/** Push subscription callback carrying its stem, container, handler and topic data; the kind selects public or private handling. */
public final class MainCallbackRouter implements Function1 {
    public final int kind;
    public final com.calbeza.gen6.data.Stem handler;
    public final WebViewContainer layout;
    /**
     * Typed as Object because it holds either handler class; invoke casts it by kind, so a parent
     * that does not match the kind throws ClassCastException.
     */
    public final Object parent;
    public final String data;
    public MainCallbackRouter(com.calbeza.gen6.data.Stem handler, WebViewContainer layout, Object parent, String data, int kind) { this.kind = kind; this.handler = handler; this.layout = layout; this.parent = parent; this.data = data; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            case 0: return PublicPushSubscribeHandler.convertStemCallback(handler, layout, (PublicPushSubscribeHandler) parent, data, (String) p);
            default: return PrivatePushSubscribeHandler.invokeSubscribe(handler, layout, (PrivatePushSubscribeHandler) parent, data, (String) p);
        }
    }
}
