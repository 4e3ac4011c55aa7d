/*
 * Adapts a three-argument log callback into BrazeModule.onBrazeLog, casting priority, message and
 * throwable in that order.
 */
package com.calbeza.brazemodule;

import com.braze.support.BrazeLogger;

import functions.TriFunction;

public final class BrazeLogAdapter implements TriFunction {
    @Override
    public final Object invoke(Object priority, Object message, Object throwable) {
        return BrazeModule.onBrazeLog((BrazeLogger.Priority)priority, (String)message, (Throwable)throwable);
    }
}
