/*
 * A Runnable that performs one action on an untyped target, with classId picking the action. A
 * classId of 0 invokes a ViewActionFunction, 1 runs LocationSetupView.onLocationTimeoutAction, and
 * any other value runs NotificationsSetupView.refreshBridge.
 */
package com.calbeza.startupmodule;

public final class DeferredRunnable implements Runnable {
    public final int classId;
    /**
     * The target is stored as Object and cast only inside run, so a mismatch between its runtime
     * type and classId shows up as ClassCastException when the Runnable executes, not when it is
     * built.
     */
    public final Object target;

    public DeferredRunnable(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.target;
        switch (classId) {
            case 0: {
                int i = GreenScreen.Logo.DEFAULT_FLAG;
                ((ViewActionFunction) obj).invoke();
                return;
            }
            case 1:
                LocationSetupView.onLocationTimeoutAction((LocationSetupView) obj);
                return;
            default:
                NotificationsSetupView.refreshBridge((NotificationsSetupView) obj);
                return;
        }
    }
}
