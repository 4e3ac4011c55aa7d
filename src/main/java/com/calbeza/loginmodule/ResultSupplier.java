/*
 * Defers seven unrelated no-argument calls across login views and controllers, each taking the
 * stored owner, so one class can supply an icon, start and end points, a flow restart, a presenter
 * and a layout refresh.
 */
package com.calbeza.loginmodule;

import kotlin.jvm.functions.Function0;

public final class ResultSupplier implements Function0 {
    public final Object owner;
    public final int switching_field;

    public ResultSupplier(Object owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // owner is untyped and must be the class its case casts to, for example a LoginController
        // for 4; values outside 0 to 5 reach the LayoutStemView branch.
        switch (this.switching_field) {
            case 0:
                return BiometricLoginView.BiometricIcons.resolveIcon((BiometricLoginView.BiometricIcons) this.owner);
            case 1:
                return LoginPasswordButton.startPoint((LoginPasswordButton) this.owner);
            case 2:
                return ContinueButton.widthEndPoint((ContinueButton) this.owner);
            case 3:
                return ForgottenView.createEndPoint((ForgottenView) this.owner);
            case 4:
                return LoginController.restartFlow((LoginController) this.owner);
            case 5:
                return PasscodeSetupPresenter.create((PasscodeSetupPresenter) this.owner);
            default:
                return LogoutModal.LayoutStemView.refreshStemLayout((LogoutModal.LayoutStemView) this.owner);
        }
    }
}
