/*
 * Adapts one LocationSetupView into a one-argument callback whose argument type depends on
 * classId. Case 0 expects a ViewportMetrics for positionLogoAction. Cases 1 and 2 expect a
 * TapEvent for the primary and secondary tap actions. Case 3 unboxes a Float for the message alpha
 * and case 4 for the logo alpha. Every other id, including 5 and above, unboxes a Float for the
 * fade alpha. An argument of the wrong type throws ClassCastException at invoke time.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class ObjectArgumentHandler implements Function1 {
    public final int classId;
    public final LocationSetupView locationSetupView;

    public ObjectArgumentHandler(LocationSetupView locationSetupView, int i) {
        this.classId = i;
        this.locationSetupView = locationSetupView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return LocationSetupView.positionLogoAction(this.locationSetupView, (ViewportMetrics) obj);
            case 1:
                return LocationSetupView.onPrimaryTapAction(this.locationSetupView, (TapEvent) obj);
            case 2:
                return LocationSetupView.onSecondaryTapAction(this.locationSetupView, (TapEvent) obj);
            // A null Float here throws NullPointerException on unboxing before the setter runs;
            // cases 4 and the default behave the same.
            case 3: {
                float floatValue = ((Float) obj).floatValue();
                return LocationSetupView.setMessageAlpha(this.locationSetupView, floatValue);
            }
            case 4: {
                float floatValue = ((Float) obj).floatValue();
                return LocationSetupView.setLogoAlpha(this.locationSetupView, floatValue);
            }
            default: {
                float floatValue = ((Float) obj).floatValue();
                return LocationSetupView.setFadeAlpha(this.locationSetupView, floatValue);
            }
        }
    }
}
