/*
 * Carries the AlertsAPI, preferences and item list into a preferences request's completion. Mode 0
 * passes the response bytes to onPreferencesResponse, and mode 1 passes an error string to
 * onPreferencesError.
 */
package com.calbeza.pushnotificationslib;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AlertsPayloadHandler implements Function1 {
    public final AlertsAPI api;
    public final List items;
    public final int mode;
    public final PushPreferences preferences;

    /**
     * Constructor argument order alone sets the mode: (api, preferences, list) gives the success
     * path, and (list, api, preferences) gives the error path.
     */
    public AlertsPayloadHandler(AlertsAPI alertsAPI, PushPreferences pushPreferences, List list) {
        this.mode = 0;
        this.api = alertsAPI;
        this.preferences = pushPreferences;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return AlertsAPI.onPreferencesResponse(this.api, this.preferences, this.items, (byte[]) obj);
            default:
                return AlertsAPI.onPreferencesError(this.items, this.api, this.preferences, (String) obj);
        }
    }

    public AlertsPayloadHandler(List list, AlertsAPI alertsAPI, PushPreferences pushPreferences) {
        this.mode = 1;
        this.items = list;
        this.api = alertsAPI;
        this.preferences = pushPreferences;
    }
}
