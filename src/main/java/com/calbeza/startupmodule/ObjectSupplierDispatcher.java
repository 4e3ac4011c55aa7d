/*
 * A zero-argument supplier bound to one LocationSetupView. Each invoke runs one static
 * LocationSetupView action picked by classId and returns that action's result. Ids 0 to 9 each
 * have their own action, among them location requests and retries, settings and precise-location
 * actions, presenter attachment, dismissal and hiding. Id 10, any higher id and negatives run
 * fadeInSequence. Nothing is remembered between calls, so invoking twice runs the action twice.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

public final class ObjectSupplierDispatcher implements Function0 {
    public final int classId;
    public final LocationSetupView locationSetupView;

    public ObjectSupplierDispatcher(LocationSetupView locationSetupView, int i) {
        this.classId = i;
        this.locationSetupView = locationSetupView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return LocationSetupView.requestLocationRetryAction(this.locationSetupView);
            case 1:
                return LocationSetupView.showRestrictedMessage(this.locationSetupView);
            case 2:
                return LocationSetupView.onLocationSettingsAction(this.locationSetupView);
            case 3:
                return LocationSetupView.onPreciseLocationAction(this.locationSetupView);
            case 4:
                return LocationSetupView.createLogoFade(this.locationSetupView);
            case 5:
                return LocationSetupView.dismissDelegate(this.locationSetupView);
            case 6:
                return LocationSetupView.requestLocationAction(this.locationSetupView);
            case 7:
                return LocationSetupView.hideLocationViewAction(this.locationSetupView);
            case 8:
                return LocationSetupView.onLocationGainedAction(this.locationSetupView);
            case 9:
                return LocationSetupView.attachPresenterAction(this.locationSetupView);
            // This default is the only route to fadeInSequence, so a wrong id never fails and
            // instead starts that fade.
            default:
                return LocationSetupView.fadeInSequence(this.locationSetupView);
        }
    }
}
