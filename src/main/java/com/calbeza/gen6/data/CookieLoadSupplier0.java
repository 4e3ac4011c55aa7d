/*
 * Pairs a PrivateStreamDataProcessor with a TransportMessage as a no-argument callback. Kind 0
 * hands both to PushBalanceCoroutine.invokeBalance, any other kind hands them to
 * PushMessageCoroutine.invokeMessage, and invoke returns that call's result.
 */
package com.calbeza.gen6.data;

import com.calbeza.gen6.net.TransportMessage;

import kotlin.jvm.functions.Function0;

public final class CookieLoadSupplier0 implements Function0 {
    public final int kind;
    public final PrivateStreamDataProcessor owner;
    /**
     * Held by reference from construction until invoke runs.
     */
    public final TransportMessage request;
    public CookieLoadSupplier0(PrivateStreamDataProcessor owner, TransportMessage request, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.request = request;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PrivateStreamDataProcessor.PushBalanceCoroutine.invokeBalance(this.owner, this.request);
            default:
                return PrivateStreamDataProcessor.PushMessageCoroutine.invokeMessage(this.owner, this.request);
        }
    }
}
