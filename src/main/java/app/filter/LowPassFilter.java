package app.filter;

/**
 * Exponential low-pass filter over a vector: each call moves values towards the input by alpha
 * (0 keeps the old values, 1 follows the input at once) and returns a copy of them.
 */
public final class LowPassFilter {
    public double alpha = 0.2;
    public double[] values;

    public final double[] filter(double[] input) {
        if (values == null || values.length != input.length) {
            values = input.clone();
            return values.clone();
        }
        for (int i = 0; i < input.length; i++) {
            values[i] = values[i] + alpha * (input[i] - values[i]);
        }
        return values.clone();
    }
}
