/*
 * Packs eight unrelated UI and network callbacks into one Function1, each a static handler taking
 * the stored owner plus the incoming event, size metrics, response or error text.
 */
package com.calbeza.loginmodule;

import com.calbeza.gen6.net.HTTPLoader;
import com.calbeza.gen6.ui.TapEvent;
import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class DispatchMapper implements Function1 {
    public final Object owner;
    public final int switching_field;

    public DispatchMapper(Object owner, int switching_field) {
        this.switching_field = switching_field;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // owner is untyped, so its class must match the case: for example 0 needs a NextButton
        // with a TapEvent, 4 an HTTPLoader.RequestOptions with a String, and 5 a LogoutModal with
        // ViewportMetrics.
        switch (this.switching_field) {
            case 0:
                return NextButton.onTap((NextButton) this.owner, (TapEvent) obj);
            case 1:
                return BiometricFailedView.handleRetryTap((BiometricFailedView) this.owner, (TapEvent) obj);
            case 2:
                return BiometricLoginManager.onAuthResponse((BiometricLoginManager) this.owner, (BiometricLoginResponse) obj);
            case 3:
                return PasscodeSetupView.submitPasscodeEntry((PasscodeSetupView) this.owner, (TapEvent) obj);
            case 4:
                return LoginPreferences.onAuthMethodsError((HTTPLoader.RequestOptions) this.owner, (String) obj);
            case 5:
                return LogoutModal.onLayoutSizeChanged((LogoutModal) this.owner, (ViewportMetrics) obj);
            case 6:
                return LogoutModal.LabelStemView.onTapBridge((LogoutModal.LabelStemView) this.owner, (TapEvent) obj);
            // Every value above 6, or below 0, reaches the WebStemView size handler.
            default:
                return LogoutModal.WebStemView.onWebViewSizeChanged((LogoutModal.WebStemView) this.owner, (ViewportMetrics) obj);
        }
    }
}
