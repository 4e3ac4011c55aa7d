/*
 * Turns a Play services task failure into a call on GoogleLocationProvider, choosing the
 * last-location or the settings-check failure path by switching_field.
 */
package com.calbeza.geolocationmodule;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
    public final GoogleLocationProvider owner;
    public final int switching_field;

    public FailureHandler(GoogleLocationProvider owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // 0 routes to the last-location path; every other value falls to the settings path, and
        // the exception is passed through.
        switch (this.switching_field) {
            case 0:
                GoogleLocationProvider.forwardLastLocationFailure(this.owner, exc);
                break;
            default:
                GoogleLocationProvider.forwardSettingsFailure(this.owner, exc);
                break;
        }
    }
}
