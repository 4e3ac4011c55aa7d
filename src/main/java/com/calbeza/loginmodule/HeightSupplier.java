/*
 * Supplies AuthenticationFailedView values and actions on demand: the negated height, the current
 * Y, and show, dismiss and slide-in actions.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

public final class HeightSupplier implements Function0 {
    public final AuthenticationFailedView owner;
    public final int switching_field;

    public HeightSupplier(AuthenticationFailedView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                // Cases 0 and 3 both negate the height at call time; a view 120 tall yields
                // -120.0f.
                AuthenticationFailedView.Companion companion = AuthenticationFailedView.companion;
                return Float.valueOf(-this.owner.getHeight());
            case 1:
                return AuthenticationFailedView.onShowRequested(this.owner);
            case 2:
                AuthenticationFailedView.Companion companion2 = AuthenticationFailedView.companion;
                // The Y is read when invoked, not at construction, so it reflects any move made
                // since.
                return Float.valueOf(this.owner.getY());
            case 3:
                AuthenticationFailedView.Companion companion3 = AuthenticationFailedView.companion;
                return Float.valueOf(-this.owner.getHeight());
            case 4:
                return AuthenticationFailedView.onDismissRequested(this.owner);
            // Values 5 and above, and negatives, fall to slideInAnimated.
            default:
                return AuthenticationFailedView.slideInAnimated(this.owner);
        }
    }
}
