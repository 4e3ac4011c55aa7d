/*
 * A single Function0 class whose invoke returns one of many values or services, chosen by the
 * integer id fixed at construction. Ids 0 to 28 each have their own case, and any other id falls
 * to the default branch that calls LoginFormView.logoutLater(). Each call of invoke runs its
 * branch afresh, so cases that use new, such as those building an ArrayList, LinkedHashMap,
 * HTTPLoader or LoginPresenter, hand back a distinct object on every call, while the rest return
 * whatever the called static method returns. The class keeps no state besides id, so one instance
 * can be invoked repeatedly and always takes the same branch.
 */
package com.calbeza.gen6.navigation;

import com.calbeza.geolocationmodule.GeolocationManager;
import com.calbeza.gen6.net.HTTPLoader;
import com.calbeza.gen6.reporting.ErrorReporter;
import com.calbeza.gen6.reporting.InfoReporter;
import com.calbeza.gen6.reporting.ReportingQueue;
import com.calbeza.gen6.reporting.ReportingSink;
import com.calbeza.gen6.util.CurrencyFormat;
import com.calbeza.gen6.util.GsonHelper;
import com.calbeza.gen6.util.Haptics;
import com.calbeza.gen6.util.LanguageResourceLoader;
import com.calbeza.gen6.util.ObserverStore;
import com.calbeza.gen6.util.PreferencesStore;
import com.calbeza.gen6.util.UtilCollectionHolder;
import com.calbeza.loginmodule.LoginPresenter;
import com.calbeza.pushnotificationslib.MatchAlertsPushBridge;
import com.calbeza.pushnotificationslib.PushManager;
import com.calbeza.sportsbook.AppDelegate;
import com.calbeza.sportsbook.HomeScreenView;

import app.login.HyperlinkTextView;
import app.login.LoginFormView;
import login.RuleFields;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AppServiceProvider implements Function0 {
    /**
     * Selects the branch in invoke; it is final and set only by the constructor, so an instance
     * produces the same kind of value on every call.
     */
    public final int id;

    /**
     * Any int is accepted with no range check, so an id such as 29 or -1 quietly selects the
     * default branch instead of failing here.
     */
    public AppServiceProvider(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        // Results come back as Object, so primitive values are boxed: cases 21, 22, 24 and 25
        // return Float 1.0 or 0.0, and callers must cast each result to the type its id produces.
        switch (this.id) {
            case 0:
                return NavigationManager.createInstance();
            case 1:
                ReportingSink.Companion  companion = ReportingSink.Companion;
                return new HTTPLoader();
            case 2:
                ErrorReporter.Companion  companion2 = ErrorReporter.Companion;
                return new ArrayList<>();
            case 3:
                InfoReporter.Companion  companion3 = InfoReporter.Companion;
                return new LinkedHashMap<>();
            case 4:
                ReportingQueue.Companion  companion4 = ReportingQueue.Companion;
                return new ArrayList<>();
            case 5:
                UtilCollectionHolder.Companion  companion5 = UtilCollectionHolder.Companion;
                return new HTTPLoader();
            case 6:
                return CurrencyFormat.thousandsRegex();
            case 7:
                return Haptics.isAndroid11OrAbove();
            case 8:
                return GsonHelper.newGson();
            case 9:
                ObserverStore.StoreFactory  storeFactory = ObserverStore.factory;
                return new LinkedHashMap<>();
            case 10:
                LanguageResourceLoader.LanguageLoaderFactory  languageLoaderFactory = LanguageResourceLoader.factory;
                return new HTTPLoader();
            case 11:
                PreferencesStore.PreferencesAccessor  companion6 = PreferencesStore.Companion;
                return new LinkedHashMap<>();
            case 12:
                GeolocationManager.Companion  geolocationCompanion = GeolocationManager.Companion;
                return new HTTPLoader();
            case 13:
                return MatchAlertsPushBridge.MatchAlertsDelegateRegistry.create();
            case 14:
                // Cases 14 to 16 go to three different PushManager entry points, so the id decides
                // which of them an instance calls each time it is invoked.
                return PushManager.create();
            case 15:
                return PushManager.loadPreferences();
            case 16:
                return PushManager.Companion.resetManager();
            case 17:
                return AppDelegate.resetOrientation();
            // The braces give each of cases 18 to 20 its own scope, letting the same local name be
            // declared in each case without a duplicate-declaration error.
            case 18: {
                AppDelegate.Companion  delegateCompanion = AppDelegate.Companion;
                // Returns a fixed string literal; because Java interns literals, every call with
                // id 18 yields the same String instance.
                return "4.0.0.60-row";
            }
            case 19: {
                AppDelegate.Companion  delegateCompanion = AppDelegate.Companion;
                return new LinkedHashMap<>();
            }
            case 20: {
                AppDelegate.Companion  delegateCompanion = AppDelegate.Companion;
                return new LinkedHashMap<>();
            }
            // Cases 21 and 22 differ only in the Float they return, 1.0 versus 0.0; cases 24 and
            // 25 repeat that same pair.
            case 21: {
                int  stable = HomeScreenView.STABLE;
                return Float.valueOf(1.0f);
            }
            case 22: {
                int  stable = HomeScreenView.STABLE;
                return Float.valueOf(0.0f);
            }
            case 23:
                HyperlinkTextView.Companion  hyperlinkCompanion = HyperlinkTextView.Companion;
                // Returns Kotlin's Unit singleton, the value a Function0 gives when it has no
                // meaningful result to report.
                return Unit.INSTANCE;
            case 24: {
                int  marker = RuleFields.RuleFieldsType.MARKER;
                return Float.valueOf(1.0f);
            }
            case 25: {
                int  marker = RuleFields.RuleFieldsType.MARKER;
                return Float.valueOf(0.0f);
            }
            case 26:
                LoginFormView.Companion  loginCompanion = LoginFormView.Companion;
                return new LoginPresenter();
            case 27:
                return LoginFormView.openHelpPageHandler();
            case 28:
                return LoginFormView.invokePendingActionHandler();
            // Every id outside 0 to 28, negative ids included, lands here.
            default:
                return LoginFormView.logoutLater();
        }
    }
}
