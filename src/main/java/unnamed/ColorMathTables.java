/*
 * Mutable per-instance state that starts from shared static defaults: matrix and activeMatrix both
 * point at the identity array, and table points at the identity curve. The defaults are shared
 * arrays, so writing into them in place would change every instance that still refers to them.
 */
package unnamed;

/**
 * The colour state of the white balance: the chromaticity and scaled channels of the current
 * gains, with the matrix and tone table they go through. The gains are taken as linear sRGB and
 * TRANSFORM_MATRICES turns them into CIE XYZ.
 */
public final class ColorMathTables {
    /**
     * The rows give X, Y and Z from linear R, G and B; the middle row sums to 1, so white (1, 1,
     * 1) has Y = 1.
     */
    public static final float[][] TRANSFORM_MATRICES = {
            {0.4124F, 0.3576F, 0.1805F},
            {0.2126F, 0.7152F, 0.0722F},
            {0.0193F, 0.1192F, 0.9505F}};
    public static final float[][] DEFAULT_MATRIX = {{1.0F, 0.0F, 0.0F}, {0.0F, 1.0F, 0.0F}, {0.0F, 0.0F, 1.0F}};
    /** The identity tone table as (x, y) pairs. */
    public static final float[] DEFAULT_TABLE = {0.0F, 0.0F, 1.0F, 1.0F};

    public float[][] matrix = DEFAULT_MATRIX;
    public float[][] activeMatrix = DEFAULT_MATRIX;
    public float[] table = DEFAULT_TABLE;
    // x, y, then red, green and blue scaled to 0..255; count of them in use
    public float[] values = new float[5];
    public int count;
}
