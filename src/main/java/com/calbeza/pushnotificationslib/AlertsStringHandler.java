/*
 * Error-side counterpart for AlertsAPI requests. It keeps the HTTPLoader, API and callback, then
 * hands the error string to onFetchError in mode 0 or to onRegisterError in mode 1, with the
 * loader passed first in both.
 */
package com.calbeza.pushnotificationslib;

import com.calbeza.gen6.net.HTTPLoader;

import kotlin.jvm.functions.Function1;

public final class AlertsStringHandler implements Function1 {
    public final HTTPLoader client;
    public final AlertsAPI api;
    public final Function1 callback;
    public final int mode;

    /**
     * The (loader, api, callback) order builds the fetch variant. The other constructor, with
     * callback before api, builds the register variant; mixing them up sends errors to the wrong
     * handler.
     */
    public AlertsStringHandler(HTTPLoader loader, AlertsAPI alertsAPI, Function1 callback) {
        this.mode = 0;
        this.client = loader;
        this.api = alertsAPI;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Function1 callback = this.callback;
        AlertsAPI alertsAPI = this.api;
        HTTPLoader loader = this.client;
        String str = (String) obj;
        switch (mode) {
            case 0:
                return AlertsAPI.onFetchError(loader, alertsAPI, callback, str);
            default:
                return AlertsAPI.onRegisterError(loader, alertsAPI, callback, str);
        }
    }

    public AlertsStringHandler(HTTPLoader loader, Function1 callback, AlertsAPI alertsAPI) {
        this.mode = 1;
        this.client = loader;
        this.callback = callback;
        this.api = alertsAPI;
    }
}
