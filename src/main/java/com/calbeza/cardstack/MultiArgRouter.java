/*
 * Carries a target and two extra values and routes one incoming argument by index to handlers in
 * several modules. The type and role of the target and both extras change per index, so the
 * constructor must be given values that fit the chosen case, or invoke throws ClassCastException.
 * Index 0 posts a card callback when a timer fires, 1 handles an app config error, 2 handles auth
 * method bytes, 3 a string response, and any other index steps a button colour.
 */
package com.calbeza.cardstack;

import com.calbeza.gen6.net.HTTPLoader;
import com.calbeza.gen6.ui.RgbaColor;
import com.calbeza.gen6.util.CountdownTimer;
import com.calbeza.geolocationmodule.GeolocationManager;
import com.calbeza.loginmodule.LoginPreferences;
import com.calbeza.optimovemodule.OptimoManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.login.LoginButton;

public final class MultiArgRouter implements Function1 {
    public final int caseIndex;
    public final Object target;
    public final Object argumentOne;
    public final Object argumentTwo;

    public MultiArgRouter(Object target, int caseIndex, Object argumentOne, Object argumentTwo) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argumentOne = argumentOne;
        this.argumentTwo = argumentTwo;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0:
            {
                CountdownTimer it = (CountdownTimer)arg;
                NavigateTask task = (NavigateTask)this.argumentOne;
                return CardStackView.postCardCallbackAction((CardStackView)this.target, task, (CardItem)this.argumentTwo, it);
            }
            case 1:
            {
                String it = (String)arg;
                String appId = (String)this.argumentOne;
                return GeolocationManager.handleAppConfigError((String)this.target, appId, (GeolocationManager)this.argumentTwo, it);
            }
            case 2:
            {
                HTTPLoader.RequestOptions opts = (HTTPLoader.RequestOptions)this.argumentTwo;
                byte[] it = (byte[])arg;
                // Call order differs from field order here: the Function0 held in the first extra
                // comes before the options held in the second.
                return LoginPreferences.onAuthMethodsSuccess((LoginPreferences)this.target, (Function0)this.argumentOne, opts, it);
            }
            case 3:
            {
                String it = (String)arg;
                return OptimoManager.handleStringResponse((String)this.target, (String)this.argumentOne, (Function0)this.argumentTwo, (String)it);
            }
            default:
            {
                // The float step is unboxed, so a null argument throws NullPointerException; c1
                // and c2 are passed in stored order.
                float t = (Float)arg;
                RgbaColor c1 = (RgbaColor)this.argumentOne;
                RgbaColor c2 = (RgbaColor)this.argumentTwo;
                return LoginButton.applyColorStep((LoginButton)this.target, c1, c2, t);
            }
        }
    }
}
