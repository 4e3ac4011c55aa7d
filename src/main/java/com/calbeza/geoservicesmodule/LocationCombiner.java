/*
 * Binds a Location so a later (error code, message) call can pass all three to
 * LocationTracker.combineLocation.
 */
package com.calbeza.geoservicesmodule;

import android.location.Location;

import kotlin.jvm.functions.Function2;

public final class LocationCombiner implements Function2 {
    public final Location location;
    public final LocationTracker owner;

    public LocationCombiner(LocationTracker owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Argument order matters: GeoErrorCode first, String second.
        return LocationTracker.combineLocation(this.owner, this.location, (GeoErrorCode) obj, (String) obj2);
    }
}
