/*
 * Binds a StartupScreen into a one-argument callback. A classId of 0 forwards a ViewportMetrics to
 * onSizeChanged, and any other id unboxes a Float and passes it to setIntroProgress, returning
 * that method's result.
 */
package com.calbeza.startupmodule;

import com.calbeza.gen6.ui.ViewportMetrics;

import kotlin.jvm.functions.Function1;

public final class ObjectFloatHandler implements Function1 {
    public final int classId;
    public final StartupScreen startupScreen;

    public ObjectFloatHandler(StartupScreen startupScreen, int i) {
        this.classId = i;
        this.startupScreen = startupScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return StartupScreen.onSizeChanged(this.startupScreen, (ViewportMetrics) obj);
            default: {
                // A null or non-Float argument fails here before setIntroProgress is reached.
                float floatValue = ((Float) obj).floatValue();
                return StartupScreen.setIntroProgress(this.startupScreen, floatValue);
            }
        }
    }
}
