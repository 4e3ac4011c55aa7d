package app.accessibility;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Accumulates running statistics (mean, variance, skewness, kurtosis) using Welford's algorithm.
 * Also tracks samples for percentile calculations.
 */
class RunningStats {
    private double mean;
    private double m2;      // sum of squared deviations from the mean
    private double m3;      // sum of cubed deviations from the mean
    private double m4;      // sum of fourth-power deviations from the mean
    private long count;

    private final ArrayList<Double> samples = new ArrayList<>();
    // Both start at their extremes, as reset() sets them, so the first sample sets each.
    private double min = Double.MAX_VALUE;
    private double max = -Double.MAX_VALUE;

    private static String label = StringDecoder.decode("");

    public RunningStats() {}

    public void addSample(double x) {
        samples.add(x);

        if (x < min) min = x;
        if (x > max) max = x;

        count++;
        double delta = x - mean;
        double deltaN = delta / count;
        double deltaN2 = deltaN * deltaN;
        double term1 = delta * deltaN * (count - 1);

        mean += deltaN;

        // Fourth moment
        m4 += term1 * deltaN2 * (count * count - 3 * count + 3)
                + 6 * deltaN2 * m2
                - 4 * deltaN * m3;

        // Third moment
        m3 += term1 * deltaN * (count - 2) - 3 * deltaN * m2;

        // Second moment (variance)
        m2 += term1;
    }

    public double getMean() {
        return mean;
    }

    public double getVariance() {
        return m2 / (count - 1);
    }

    public double getStdDev() {
        return Math.sqrt(getVariance());
    }

    // Sample skewness (g1)
    public double skewness() {
        return (Math.sqrt(count) * m3) / Math.pow(m2, 1.5);
    }

    // Excess kurtosis (g2)
    public double excessKurtosis() {
        return (count * m4) / (m2 * m2) - 3.0;
    }

    public void reset() {
        samples.clear();
        mean = 0;
        m2 = 0;
        m3 = 0;
        m4 = 0;
        count = 0;
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
    }

    public double median() {
        if (samples.size() <= 2) return 0.0;
        Collections.sort(samples);
        int mid = samples.size() / 2;
        return samples.get(mid);
    }

    public JSONArray toJsonArray() {
        if (getCount() < 2) {
            return new JSONArray();
        }
        // Nine summary features in a fixed order
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(JsonNumbers.roundNumber(getMean()))
                    .put(JsonNumbers.roundNumber(getStdDev()))
                    .put(JsonNumbers.roundNumber(min))
                    .put(JsonNumbers.roundNumber(max))
                    .put(JsonNumbers.roundNumber(skewness()))
                    .put(JsonNumbers.roundNumber(excessKurtosis()))
                    .put(JsonNumbers.roundNumber(median()))
                    .put(JsonNumbers.roundNumber(percentile20(false)))
                    .put(JsonNumbers.roundNumber(percentile80(false)));
            return jsonArray;
        } catch (JSONException e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return new JSONArray();
        }
    }

    public long getCount() { return this.count; }

    public double percentile20(boolean sort) {
        if (samples.size()<= 4) {
            return 0;
        }
        if(sort) {
            Collections.sort(samples);
        }

        return samples.get((samples.size() / 5));
    }

    public double percentile80(boolean sort) {
        if (samples.size()<= 4) {
            return 0;
        }
        if(sort) {
            Collections.sort(samples);
        }

        return samples.get((samples.size() * 4 / 5));
    }
}
