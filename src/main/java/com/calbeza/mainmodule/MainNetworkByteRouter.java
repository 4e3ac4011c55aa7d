/*
 * Routes network results for a LimitBreachManager: three kinds take raw response bytes for
 * dialogue, breaches and breaches-seen, and kind 1 takes a String for the stem-loaded step.
 */
package com.calbeza.mainmodule;

import kotlin.jvm.functions.Function1;

/** Response callback bound to a LimitBreachManager; the kind selects the handler. */
public final class MainNetworkByteRouter implements Function1 {
    public final int kind;
    public final LimitBreachManager network;
    public MainNetworkByteRouter(LimitBreachManager network, int kind) { this.kind = kind; this.network = network; }
    @Override public Object invoke(Object p) {
        switch (kind) {
            case 0: return LimitBreachManager.onDialogueBytes(network, (byte[]) p);
            // A byte array passed here throws ClassCastException, so the argument type must match
            // the kind.
            case 1: return LimitBreachManager.onStemLoadedCallback(network, (String) p);
            case 2: return LimitBreachManager.onBreachesBytes(network, (byte[]) p);
            default: return LimitBreachManager.onBreachesSeenBytes(network, (byte[]) p);
        }
    }
}
