/*
 * Forwards a Location from an AndroidLocationProvider request back to that provider.
 */
package com.calbeza.geolocationmodule;

import android.location.Location;

import java.util.function.Consumer;

public final class LocationResultConsumer implements Consumer {
    public final String requestId;
    public final AndroidLocationProvider owner;

    public LocationResultConsumer(AndroidLocationProvider owner, String requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void accept(Object obj) {
        // The request id stored at construction goes with each result, so the provider gets both
        // together.
        AndroidLocationProvider.forwardProviderResult(this.owner, this.requestId, (Location) obj);
    }
}
