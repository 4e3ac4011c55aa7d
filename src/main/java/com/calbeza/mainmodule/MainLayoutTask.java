package com.calbeza.mainmodule;

import com.calbeza.gen6.util.CountdownTimer;

/** Runnable that passes a timer and a DialogueView to a timer handler; the constructor used picks the handler. */
public final class MainLayoutTask implements Runnable {
    public final int kind;
    public final CountdownTimer utilHandle;
    public final DialogueView screen;
    /**
     * The kind comes from argument order alone: timer first gives kind 0, the timer update
     * handler.
     */
    public MainLayoutTask(CountdownTimer utilHandle, DialogueView screen) { this.kind = 0; this.utilHandle = utilHandle; this.screen = screen; }
    /**
     * Screen first gives kind 1; swapping the arguments at a call site switches to the expiry
     * handler.
     */
    public MainLayoutTask(DialogueView screen, CountdownTimer utilHandle) { this.kind = 1; this.screen = screen; this.utilHandle = utilHandle; }
    @Override public void run() {
        switch (kind) {
            // Both handlers take the timer before the screen, whichever constructor was used.
            case 0: DialogueView.onTimerUpdate(utilHandle, screen); break;
            default: DialogueView.onTimerExpiredStatic(utilHandle, screen); break;
        }
    }
}
