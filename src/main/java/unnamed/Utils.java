package unnamed;

/** Curve helpers of the preview. */
public final class Utils {

    /** Raises the y values of a curve of (x, y) pairs to the exponent, in place. */
    public static void applyGamma(float[] curve, Float exponent) {
        for (int i = 1; i < curve.length; i += 2) {
            curve[i] = (float) Math.pow(Math.max(curve[i], 0.0F), exponent);
        }
    }
}
