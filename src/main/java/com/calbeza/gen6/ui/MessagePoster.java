/*
 * Function0 that delivers a stored message through a WebMessageBridge: id 0 treats the bridge as a
 * DelegatingWebMessageHandler and calls forwardMessage, and any other id calls postMessage
 * directly and returns Unit.
 */
package com.calbeza.gen6.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MessagePoster implements Function0 {
    public final int id;
    public final WebMessageBridge bridge;
    public final String message;

    public MessagePoster(WebMessageBridge webMessageBridge, String str, int i) {
        this.id = i;
        this.bridge = webMessageBridge;
        this.message = str;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Id 0 requires the bridge to be a DelegatingWebMessageHandler; any other
                // WebMessageBridge throws ClassCastException here.
                return DelegatingWebMessageHandler.forwardMessage((DelegatingWebMessageHandler) this.bridge, this.message);
            default:
                this.bridge.postMessage(this.message);
                return Unit.INSTANCE;
        }
    }
}
