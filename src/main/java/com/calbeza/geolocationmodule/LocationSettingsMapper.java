/*
 * Adapts two GoogleLocationProvider success handlers to Function1: one receives the last known
 * Location, the other the LocationSettingsResponse of a settings check.
 */
package com.calbeza.geolocationmodule;

import android.location.Location;

import com.google.android.gms.location.LocationSettingsResponse;

import kotlin.jvm.functions.Function1;

public final class LocationSettingsMapper implements Function1 {
    public final GoogleLocationProvider owner;
    public final int switching_field;

    public LocationSettingsMapper(GoogleLocationProvider owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 casts the result to Location and anything else to LocationSettingsResponse; attaching
        // it to the wrong task throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                return GoogleLocationProvider.forwardLastLocation(this.owner, (Location) obj);
            default:
                return GoogleLocationProvider.forwardSettingsSatisfied(this.owner, (LocationSettingsResponse) obj);
        }
    }
}
