/*
 * Sends a result to a WebCardView2 together with a stored callback name. Index 0 carries a
 * ready-to-pay status, 1 a payment result pair, and any other index a card scan result. Each goes
 * to the matching CardMessageBridge post method along with the target and the name.
 */
package com.calbeza.cardstack;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import googlepay.ReadyToPayStatus;
import push.dispatch.CardScanResult;

public final class NamedResultRouter implements Function1 {
    public final int caseIndex;
    public final WebCardView2 target;
    public final String name;

    public NamedResultRouter(WebCardView2 target, String name, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.name = name;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
            {
                String callbackName = this.name;
                ReadyToPayStatus it = (ReadyToPayStatus)arg;
                return CardMessageBridge.postGooglePaySupported(this.target, callbackName, it);
            }
            case 1:
            {
                String callbackName = this.name;
                Pair it = (Pair)arg;
                return CardMessageBridge.postGooglePayPayment(this.target, callbackName, it);
            }
            default:
            {
                String callbackName = this.name;
                CardScanResult it = (CardScanResult)arg;
                return CardMessageBridge.postCardScanResult(this.target, callbackName, it);
            }
        }
    }
}
