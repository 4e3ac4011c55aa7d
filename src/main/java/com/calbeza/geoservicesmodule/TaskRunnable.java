/*
 * Packs seven GeoServiceClient event triggers into one Runnable whose switching_field, set at
 * construction, fixes which event each run fires.
 */
package com.calbeza.geoservicesmodule;

public final class TaskRunnable implements Runnable {
    public final GeoServiceClient owner;
    public final int switching_field;

    public TaskRunnable(GeoServiceClient owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Values 0 to 5 map one-to-one to the triggers below; 6 and any other value, including
        // negatives, fall to triggerLocationError.
        switch (this.switching_field) {
            case 0:
                GeoServiceClient.triggerProviderDisabled(this.owner);
                return;
            case 1:
                GeoServiceClient.triggerGeostoreFailed(this.owner);
                return;
            case 2:
                GeoServiceClient.triggerCheckDelegate(this.owner);
                return;
            case 3:
                GeoServiceClient.triggerLocationUpdate(this.owner);
                return;
            case 4:
                GeoServiceClient.triggerStopped(this.owner);
                return;
            case 5:
                GeoServiceClient.triggerLocationTimeout(this.owner);
                return;
            default:
                GeoServiceClient.triggerLocationError(this.owner);
                return;
        }
    }
}
