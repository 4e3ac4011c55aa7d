package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

/**
 * A zero-argument supplier bound to one GreenScreen that calls detachSelf, getSpinnerAlphaValue or
 * restartSequence for ids 0 to 2. Any other id calls restartSpinnerLoop. Each invoke makes the
 * call again and returns its result.
 */
public final class ObjectGetterFunction implements Function0 {
    public final int classId;
    public final GreenScreen greenScreen;

    public ObjectGetterFunction(GreenScreen greenScreen, int i) {
        this.classId = i;
        this.greenScreen = greenScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (classId) {
            case 0:
                return GreenScreen.detachSelf(this.greenScreen);
            case 1:
                return GreenScreen.getSpinnerAlphaValue(this.greenScreen);
            case 2:
                return GreenScreen.restartSequence(this.greenScreen);
            default:
                return GreenScreen.restartSpinnerLoop(this.greenScreen);
        }
    }
}
