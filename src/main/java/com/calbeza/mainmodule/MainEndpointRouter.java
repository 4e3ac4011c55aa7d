/*
 * Turns an AffiliateCodeTracker's delivery outcome into a Function1: one instance takes the
 * response bytes on success, another takes the error text on failure, and both pass the tracker
 * along.
 */
package com.calbeza.mainmodule;

import kotlin.jvm.functions.Function1;

/** Delivery result callback bound to an AffiliateCodeTracker; kind 0 handles success, otherwise failure. */
public final class MainEndpointRouter implements Function1 {
    public final int kind;
    public final AffiliateCodeTracker endpoints;
    public MainEndpointRouter(AffiliateCodeTracker endpoints, int kind) { this.kind = kind; this.endpoints = endpoints; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            case 0: return AffiliateCodeTracker.onDeliverySuccess(endpoints, (byte[]) p);
            default: return AffiliateCodeTracker.onDeliveryFailure(endpoints, (String) p);
        }
    }
}
