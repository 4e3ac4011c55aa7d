/*
 * Maps inputs in [0,1] onto evenly spaced sample values, clamping out-of-range inputs to 0 and 1.
 */
package interpolation;

import android.view.animation.Interpolator;

import com.google.firebase.remoteconfig.c_2;

public abstract class FloatArrayInterpolator implements Interpolator {

    /**
     * Input width of one segment; for example, 5 values give 4 segments and a step of 0.25.
     */
    public final float step;
    public final float[] values;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        int len = values.length - 1;
        this.step = 1.0f / len;
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f)
            return 1.0f;

        if (input <= 0f)
            return 0f;

        float[] values = this.values;
        // For example, 5 values and input 0.6 give pos = (int)2.4 = 2; min keeps pos + 1 inside
        // the array.
        int pos = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float curr = values[pos];
        float next = values[pos + 1];

        // Convert the input to a value in the 0f..step range, then divide by step
        float uncurr = input - (pos * step);
        // For that example, part = (0.6 - 0.5) / 0.25 = 0.4.
        float part = uncurr / step;
        float corrected = c_2.a(next, curr, part, curr);
        return corrected;
    }
}
