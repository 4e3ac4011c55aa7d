/*
 * Runs one of two actions on a LayoutView, picked by kind: kind 0 calls
 * SkeletonLoadingBar.setTimersStatic, and any other kind calls StemDetacher.detachStemsRecursively
 * on it as a WebCardView.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.ui.LayoutView;
import com.calbeza.gen6.ui.StemDetacher;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final LayoutView target;
    /**
     * The casts in run require a SkeletonLoadingBar for kind 0 and a WebCardView for any other
     * kind.
     */
    public ViewRunnable(LayoutView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SkeletonLoadingBar.setTimersStatic((SkeletonLoadingBar) this.target);
                return;
            default:
                WebCardView.Companion companion = WebCardView.Companion;
                StemDetacher.detachStemsRecursively((WebCardView) this.target);
                return;
        }
    }
}
