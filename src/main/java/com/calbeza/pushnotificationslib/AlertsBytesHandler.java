/*
 * Routes a raw byte response back to AlertsAPI together with the caller's callback. Which handler
 * runs depends only on which constructor built the object, since mode is set nowhere else.
 */
package com.calbeza.pushnotificationslib;

import kotlin.jvm.functions.Function1;

public final class AlertsBytesHandler implements Function1 {
    public final AlertsAPI api;
    public final Function1 callback;
    public final int mode;

    /**
     * The (api, callback) argument order selects mode 0, the fetch-response path. The constructor
     * with the swapped order selects mode 1, the register path.
     */
    public AlertsBytesHandler(AlertsAPI alertsAPI, Function1 callback) {
        this.mode = 0;
        this.api = alertsAPI;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Function1 callback = this.callback;
        AlertsAPI alertsAPI = this.api;
        byte[] bytes = (byte[]) obj;
        switch (mode) {
            case 0:
                return AlertsAPI.onFetchResponse(alertsAPI, callback, bytes);
            default:
                return AlertsAPI.onRegisterResponse(alertsAPI, callback, bytes);
        }
    }

    public AlertsBytesHandler(Function1 callback, AlertsAPI alertsAPI) {
        this.mode = 1;
        this.callback = callback;
        this.api = alertsAPI;
    }
}
