/*
 * A zero-argument supplier that derives a boxed float from one captured value. Cases 1 and 2
 * return 34 minus the value. Cases 0, 3 and every other id return the value unchanged.
 */
package com.calbeza.startupmodule;

import kotlin.jvm.functions.Function0;

public final class FloatComputeSupplier implements Function0 {
    public final int classId;
    public final float value;

    public FloatComputeSupplier(float f, int i) {
        this.classId = i;
        this.value = f;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float f = this.value;
        switch (this.classId) {
            case 0: {
                return Float.valueOf(f);
            }
            case 1: {
                // The int 34 is widened to float before subtracting, and the result is not
                // clamped. For example, value 10 gives 24.0, while value 40 gives -6.0.
                return Float.valueOf(34 - f);
            }
            case 2: {
                return Float.valueOf(34 - f);
            }
            case 3: {
                return Float.valueOf(f);
            }
            default: {
                return Float.valueOf(f);
            }
        }
    }
}
