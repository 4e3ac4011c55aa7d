/*
 * Supplies values without taking arguments: fixed Float offsets, newly built handler and
 * controller objects, text styles, Unit, and the results of a few static calls, chosen per
 * instance by switching_field. Nothing is cached, so each invoke of a constructing case builds a
 * fresh object.
 */
package com.calbeza.loginmodule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConstantSupplier implements Function0 {
    public final int switching_field;

    public ConstantSupplier(int switching_field) {
        this.switching_field = switching_field;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                // Reading the companion field initializes PinEntryView's static state before the
                // constant is returned; cases 0 to 2 give -6, 0 and 6, and cases 16 to 18 repeat
                // that triple for PasscodeInputView.
                PinEntryView.Companion companion = PinEntryView.companion;
                return Float.valueOf(-6.0f);
            case 1:
                PinEntryView.Companion companion2 = PinEntryView.companion;
                return Float.valueOf(0.0f);
            case 2:
                PinEntryView.Companion companion3 = PinEntryView.companion;
                return Float.valueOf(6.0f);
            case 3:
                // Cases 3 and 9 both return a new LoginHandler, so two invokes yield two distinct
                // instances.
                BiometricLoginManager.Companion companion4 = BiometricLoginManager.Companion;
                return new LoginHandler();
            case 4:
                BiometricLoginManager.Companion companion5 = BiometricLoginManager.Companion;
                return new SetPinController();
            // Cases 5 and 10 return Unit.INSTANCE and do nothing else.
            case 5:
                return Unit.INSTANCE;
            case 6:
                // Runs SessionRefresher.logoutUser on every invoke and returns its result.
                return SessionRefresher.logoutUser();
            case 7:
                return new DataHandler();
            case 8:
                PasscodeModal.Companion companion6 = PasscodeModal.companion;
                return Float.valueOf(0.0f);
            case 9:
                return new LoginHandler();
            case 10:
                return Unit.INSTANCE;
            case 11:
                return LoginTextFormats.getHeaderStyle();
            case 12:
                return LoginTextFormats.getTitleStyle();
            case 13:
                return LoginTextFormats.getBodyStyle();
            case 14:
                AuthenticationFailedView.Companion companion7 = AuthenticationFailedView.companion;
                return Float.valueOf(0.0f);
            case 15:
                ForgottenPasscodeView.Companion companion8 = ForgottenPasscodeView.companion;
                return Float.valueOf(0.0f);
            case 16:
                PasscodeInputView.Companion companion9 = PasscodeInputView.companion;
                return Float.valueOf(-6.0f);
            case 17:
                PasscodeInputView.Companion companion10 = PasscodeInputView.companion;
                return Float.valueOf(0.0f);
            case 18:
                PasscodeInputView.Companion companion11 = PasscodeInputView.companion;
                return Float.valueOf(6.0f);
            // Any value outside 0 to 18 lands here, so an unknown code yields the result of
            // PasscodeDialogs.newInstance rather than an error.
            default:
                return PasscodeDialogs.newInstance();
        }
    }
}
