/*
 * Wraps one of two GeolocationManager handlers as a Kotlin Function1; switching_field, fixed at
 * construction, picks which one every invoke reaches.
 */
package com.calbeza.geolocationmodule;

import kotlin.jvm.functions.Function1;

public final class ArrayTransform implements Function1 {
    public final GeolocationManager owner;
    public final int switching_field;

    public ArrayTransform(GeolocationManager owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Case 0 takes a byte array and any other value an int array; a mismatched argument throws
        // ClassCastException.
        switch (this.switching_field) {
            case 0:
                return GeolocationManager.handleAppConfigBytes(this.owner, (byte[]) obj);
            default:
                return GeolocationManager.handleLocationPermissionsCallback(this.owner, (int[]) obj);
        }
    }
}
