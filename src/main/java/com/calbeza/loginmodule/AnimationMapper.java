/*
 * Function1 callbacks for an AuthenticationFailedView: case 0 and the default write an incoming
 * Float to the view's Y, and case 1 handles a retry tap.
 */
package com.calbeza.loginmodule;

import com.calbeza.gen6.ui.TapEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnimationMapper implements Function1 {
    public final AuthenticationFailedView owner;
    public final int switching_field;

    public AnimationMapper(AuthenticationFailedView owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                // The argument must be a non-null Float, since unboxing a null throws
                // NullPointerException; Unit is returned because Function1 must yield a value.
                float floatValue = ((Float) obj).floatValue();
                AuthenticationFailedView.Companion companion = AuthenticationFailedView.companion;
                this.owner.setY(floatValue);
                return Unit.INSTANCE;
            case 1:
                // Case 1 instead expects a TapEvent and returns whatever onRetryTapped yields.
                return AuthenticationFailedView.onRetryTapped(this.owner, (TapEvent) obj);
            default:
                float floatValue2 = ((Float) obj).floatValue();
                AuthenticationFailedView.Companion companion2 = AuthenticationFailedView.companion;
                this.owner.setY(floatValue2);
                return Unit.INSTANCE;
        }
    }
}
