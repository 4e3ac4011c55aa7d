// Stand-in for the Optimove SDK's core (com.optimove.android:optimove-android), which is not served
// here. Only the members that the Optimove module calls: the one instance, its configuration, its
// preferences, the tenant it is set up for and the user's storage. It is a marketing service with
// no server behind it: the actions dispatched to it start nothing, and no event leaves its queue.
package optimovecore;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import optimoveevents.EventQueue;
import optimovestorage.TenantConfig;
import optimovestorage.UserStorage;

public class OptimoveSdk {
    private static OptimoveConfig config;
    private static OptimoveSdk instance;

    private final Application application;
    private final SharedPreferences preferences;
    private final UserStorage userStorage;
    private final EventQueue eventQueue = new EventQueue();
    private TenantConfig tenantConfig;

    public OptimoveSdk(Context context, OptimoveConfig config) {
        application = (Application) context.getApplicationContext();
        preferences = context.getSharedPreferences("com.optimove.sdk.core", Context.MODE_PRIVATE);
        userStorage = new UserStorage(preferences);
    }

    public static OptimoveConfig getConfig() {
        return config;
    }

    public static void setConfig(OptimoveConfig value) {
        config = value;
    }

    /** Null until setInstance. */
    public static OptimoveSdk getInstance() {
        return instance;
    }

    public static void setInstance(OptimoveSdk value) {
        instance = value;
    }

    public static void dispatch(Object action) {
    }

    public Application getApplication() {
        return application;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public UserStorage getUserStorage() {
        return userStorage;
    }

    public EventQueue getEventQueue() {
        return eventQueue;
    }

    public TenantConfig getTenantConfig() {
        return tenantConfig;
    }

    public void setTenantConfig(TenantConfig value) {
        tenantConfig = value;
    }

    /** The tenant is stored, so a later start finds it. */
    public void updateTenantConfig(TenantConfig value) {
        tenantConfig = value;
        preferences.edit()
                .putInt("tenantId", value.getId())
                .putString("token", value.getToken())
                .putString("configName", value.getConfigName())
                .apply();
    }
}
