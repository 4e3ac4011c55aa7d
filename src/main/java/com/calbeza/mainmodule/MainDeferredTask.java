/*
 * Queues one of two deferred actions as a Runnable; the constructor fixes the kind and the target,
 * and run casts the target back.
 */
package com.calbeza.mainmodule;

/** Runnable that either closes a DialogueView or notifies a NetworkMonitor's delegates. */
public final class MainDeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public MainDeferredTask(LimitBreachManager mgr, DialogueView screen) { this.kind = 0; this.target = screen; }
    public MainDeferredTask(NetworkMonitor monitor) { this.kind = 1; this.target = monitor; }
    @Override public void run() {
        switch (kind) {
            // Kind 0 is set only by the two-argument constructor, which stores a DialogueView, so
            // this cast matches.
            case 0: ((DialogueView) target).animateClose(); break;
            default: NetworkMonitor.notifyDelegates((NetworkMonitor) target); break;
        }
    }
}
