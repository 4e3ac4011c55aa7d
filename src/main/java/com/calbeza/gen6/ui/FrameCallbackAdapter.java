/*
 * Choreographer.FrameCallback adapter that, on each doFrame, passes the wrapped Function1 and the
 * frame time in nanoseconds to FrameScheduler.frameTickCallback for id 0 or
 * FrameScheduler.tickCallback for any other id.
 */
package com.calbeza.gen6.ui;

import android.view.Choreographer;

import kotlin.jvm.functions.Function1;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final int id;
    public final Function1 callback;

    public FrameCallbackAdapter(int i, Function1 function1) {
        this.id = i;
        this.callback = function1;
    }

    @Override
    public final void doFrame(long j) {
        switch (this.id) {
            case 0:
                FrameScheduler.frameTickCallback(this.callback, j);
                return;
            default:
                FrameScheduler.tickCallback(this.callback, j);
                return;
        }
    }
}
