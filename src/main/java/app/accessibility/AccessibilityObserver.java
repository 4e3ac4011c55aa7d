/*
 * Registers with the system AccessibilityManager when constructed and reports each change in
 * accessibility or touch-exploration state to a TimedEventLog through logDuration, as 1 when
 * enabled and 0 when disabled. If the manager lookup returns null, nothing is registered and
 * unregistering does nothing.
 */
package app.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

/**
 * An observer for accessibility-related changes notified to the app.
 */
class AccessibilityObserver
        implements AccessibilityManager.AccessibilityStateChangeListener,
                AccessibilityManager.TouchExplorationStateChangeListener {

        static String cachedKeyA;
        static String cachedKeyB;

        static {
            StringDecoder.primarySeed = 9591;
            StringDecoder.secondarySeed = 3951;
            cachedKeyA = StringDecoder.decode("");
            cachedKeyB = StringDecoder.decode("");
        }
        private final AccessibilityManager manager;
        private final TimedEventLog callback;

        public AccessibilityObserver(@NonNull Context context, @NonNull TimedEventLog callback) {
        // Both fields are assigned before registerListeners runs, so a callback that arrives
        // during registration already sees the callback field set.
        this.manager = (AccessibilityManager) context.getSystemService(StringDecoder.decode(""));
        this.callback = callback;
        registerListeners();
    }

    private void registerListeners() {
        AccessibilityManager manager = this.manager;
        // getSystemService can return null, so both registration calls are skipped in that case.
        if (manager != null) {
            manager.addAccessibilityStateChangeListener(this);
            this.manager.addTouchExplorationStateChangeListener(this);
        }
    }

    /**
     * Call this when the observer is no longer needed so the manager stops holding and notifying
     * it.
     */
    public void unregisterListeners() {
        AccessibilityManager manager = this.manager;
        if (manager != null) {
            manager.removeAccessibilityStateChangeListener(this);
            this.manager.removeTouchExplorationStateChangeListener(this);
        }
    }

    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        TimedEventLog callback = this.callback;
        if (callback != null) {
            String key = StringDecoder.decode("");
            long value = 0;

            // The boolean is stored as a number, so enabled=true logs 1 and false logs 0.
            if (enabled) {
                value = 1;
            }
            callback.logDuration(key, value);
        }
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        TimedEventLog callback = this.callback;
        if (callback != null) {
            String key = StringDecoder.decode("");
            long value = 0;

            // Uses the same 1/0 encoding as the accessibility callback, under its own decoded key.
            if (enabled) {
                value = 1;
            }
            callback.logDuration(key, value);
        }
    }
}
