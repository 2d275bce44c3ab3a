/*
 * Converts a white point to temperature and tint once, in the constructor; a null white point
 * gives zeros and forces valid to false whatever was passed.
 */
package unnamed;

/**
 * A solved white point as correlated colour temperature and its distance from the Planckian
 * locus, on chromaticityToCct's tint scale (-3000 per unit of uv distance).
 */
public final class CctResult {
    public final double cct;
    public final double duv;
    public final boolean valid;

    /** Without a white point the result is invalid. */
    public CctResult(double[] xy, boolean valid) {
        double[] cctTint = xy != null ? ColorMath.chromaticityToCct(xy) : new double[]{0.0, 0.0};
        this.cct = cctTint[0];
        this.duv = cctTint[1];
        this.valid = valid && xy != null;
    }
}
