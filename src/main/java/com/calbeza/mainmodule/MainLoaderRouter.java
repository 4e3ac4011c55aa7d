package com.calbeza.mainmodule;

import kotlin.jvm.functions.Function1;

/** Loader result callback carrying its payload; kind 0 handles the raw response, otherwise the error message. */
public final class MainLoaderRouter implements Function1 {
    public final int kind;
    public final LoaderPayload payload;
    public final LoaderMessageHandler loader;
    public MainLoaderRouter(LoaderPayload payload, LoaderMessageHandler loader, int kind) { this.kind = kind; this.payload = payload; this.loader = loader; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            // The payload captured at construction is passed along with every result, so one
            // router serves one request.
            case 0: { byte[] raw = (byte[]) p; return LoaderMessageHandler.onSuccess(payload, loader, raw); }
            // Any kind other than 0 takes the String error message.
            default: { String msg = (String) p; return LoaderMessageHandler.onFailure(payload, loader, msg); }
        }
    }
}
