package unnamed;

import java.util.Locale;

/** Calibration between two reference temperatures t1 and t2, with the matrices used to solve a white point. */
public final class Calibration {
    /** single vs dual curve; a single curve always uses ratio 1. */
    public final boolean singleCurve;
    // Source position and swap flag.
    public final int sourceX, sourceY;
    public final boolean swapped;
    public final double[] tableRed, tableBlue;
    public final double[] basisRed, basisBlue;
    public final double[] transformRed, transformBlue; // basis * raw matrices, null without raw matrices
    public final boolean applied;   // false -> reported as "IGNORED (module WB)"
    public final boolean adapted;
    public final ResultStatus source;
    // Shared CM C002 with RYYB factor sharedK, otherwise the own CM with coefficient ownCmX.
    public final boolean sharedCm;
    public final double sharedK;   // NaN -> k 1
    public final boolean tableK; // true -> "(table)", false -> "(HAL presets)"
    public final double ownCmX;
    // D65 and A gains taken from the device coefficients.
    public final double d65Red, d65Blue, aRed, aBlue;
    public final double t1, t2;
    /** Set by the calculator when this camera needs a measured frame before the calibration can be used. */
    public boolean requiresMeasurement;

    /**
     * Raw matrices may be null. The transforms are then null too, and solve reports no
     * convergence.
     */
    public Calibration(double t1, double t2, boolean singleCurve, int sourceX, int sourceY, boolean swapped,
                       double[] rawRed, double[] rawBlue, double[] tableRed, double[] tableBlue,
                       double[] basisRed, double[] basisBlue, boolean applied, boolean adapted,
                       ResultStatus source, double[] deviceCoefficients, boolean sharedCm, double ownCmX, double sharedK, boolean tableK) {
        this.sharedCm = sharedCm; this.sharedK = sharedK; this.tableK = tableK; this.ownCmX = ownCmX;
        this.t1 = t1; this.t2 = t2; this.singleCurve = singleCurve;
        this.sourceX = sourceX; this.sourceY = sourceY; this.swapped = swapped;
        this.tableRed = tableRed; this.tableBlue = tableBlue; this.basisRed = basisRed; this.basisBlue = basisBlue;
        // A transform exists only when its raw matrix was given.
        this.transformRed = rawRed == null ? null : ColorMath.multiply(basisRed, rawRed);
        this.transformBlue = rawBlue != null ? ColorMath.multiply(basisBlue, rawBlue) : null;
        this.applied = applied; this.adapted = adapted; this.source = source;
        this.d65Red = deviceCoefficients[0]; this.d65Blue = deviceCoefficients[1];
        this.aRed = deviceCoefficients[2]; this.aBlue = deviceCoefficients[3];
    }

    /** Blend ratio in [0,1] for the cct of xy (single: 1; dual: 1/cct interpolation between t1 and t2). */
    public final double computeRatio(double[] xy) {
        double[] cct = ColorMath.chromaticityToCct(xy);
        double ratio;
        // A single curve always gives 1. A dual curve gives 1 at or below t1 and 0 at or above t2.
        if (singleCurve || cct[0] <= t1) ratio = 1;
        else if (cct[0] >= t2) ratio = 0;
        else {
            double inverseT2 = 1.0 / t2;
            // Interpolation is linear in 1/cct. For t1 2856, t2 6504 and cct 4000: (0.00025 -
            // 0.0001538) / (0.0003501 - 0.0001538) ≈ 0.49.
            ratio = (1.0 / cct[0] - inverseT2) / (1.0 / t1 - inverseT2);
            // The clamp keeps rounding from leaving [0,1].
            if (ratio < 0) ratio = 0; else if (ratio > 1) ratio = 1;
        }
        return ratio;
    }

    /** Blends the matrices at ratio, inverts, and applies the inverse to rybXy; null if not invertible. */
    public final double[] sampleAt(double[] rybXy, double ratio) {
        double[] matrix  = ColorMath.blendMatrices(transformRed, transformBlue, ratio);
        double[] inverse = ColorMath.invertMatrix(matrix);
        // A singular blended matrix gives no sample.
        if (inverse == null) return null;
        return ColorMath.xyzToXy(ColorMath.multiplyVector(inverse, rybXy));
    }

    private static final int maxIter = 30, bisectIter = 60;
    private static final double tolerance = 1e-7;

    /** Fixed-point solve for targetXy; if that fails on a dual curve, bisects the blend ratio. */
    public final SolveResult solve(double[] targetXy) {
        double[] guess = ColorMath.START_XY.clone();
        SolveResult directResult = null;
        for (int i = 0; i < maxIter; i++) {
            // Without transforms, the first pass stops with an unconverged result at iteration 1.
            double[] matrix = transformRed == null ? null : ColorMath.blendMatrices(transformRed, transformBlue, computeRatio(guess));
            double[] inverse = matrix == null ? null : ColorMath.invertMatrix(matrix);
            if (inverse == null) { directResult = new SolveResult(guess, false, i + 1, 0); break; }
            double[] nextGuess = ColorMath.xyzToXy(ColorMath.multiplyVector(inverse, targetXy));
            // Convergence is the sum of the x and y changes against tolerance 1e-7.
            double delta = Math.abs(nextGuess[0] - guess[0]) + Math.abs(nextGuess[1] - guess[1]);
            if (delta < tolerance) { directResult = new SolveResult(nextGuess, true, i + 1, 0); break; }
            // On the last pass the new guess is averaged with the old one. The result still counts
            // as unconverged.
            if (i == maxIter - 1) { nextGuess[0] = (guess[0] + nextGuess[0]) * 0.5; nextGuess[1] = (guess[1] + nextGuess[1]) * 0.5; }
            guess = nextGuess;
        }
        if (directResult == null) directResult = new SolveResult(guess, false, maxIter, 0);
        // Bisection only helps a dual curve with transforms.
        if (directResult.converged || singleCurve || transformRed == null) return directResult;

        // Bisect the ratio k where computeRatio(sampleAt(k)) == k.
        double k0 = 0, k1 = 1;
        double[] sample0 = sampleAt(targetXy, k0);
        double f0 = sample0 == null ? Double.NaN : computeRatio(sample0) - k0;
        double[] sample1 = sampleAt(targetXy, k1);
        double f1 = sample1 == null ? Double.NaN : computeRatio(sample1) - k1;
        // If either end cannot be sampled, the fixed-point result stands.
        if (Double.isNaN(f0) || Double.isNaN(f1)) return directResult;
        int totalIterations = directResult.iterations;
        if (f0 == 0) return new SolveResult(sampleAt(targetXy, k0), true, totalIterations, 0);
        if (f1 == 0) return new SolveResult(sampleAt(targetXy, k1), true, totalIterations, 0);
        if (f1 * f0 > 0) return directResult;                 // no sign change -> keep the fixed point
        int step = 0;
        // Stops after 60 halvings or when the bracket is narrower than 1e-13.
        for (; step < bisectIter && k1 - k0 > 1e-13; step++) {
            double mid = (k0 + k1) * 0.5;
            double[] sample = sampleAt(targetXy, mid);
            double fMid = sample == null ? Double.NaN : computeRatio(sample) - mid;
            if (Double.isNaN(fMid)) return directResult;
            // k0 keeps the sign of f0, so the root stays between k0 and k1.
            if ((fMid > 0) == (f0 > 0)) { k0 = mid; f0 = fMid; } else k1 = mid;
        }
        // The count includes the fixed-point passes plus the bisection steps.
        return new SolveResult(sampleAt(targetXy, (k0 + k1) * 0.5), true, totalIterations + step, 0);
    }

    /** Human-readable summary: curve mode, temperatures, source, swap, CC state, the D65/A gains and the CM. */
    @Override public final String toString() {
        String mode = singleCurve ? "single" : "dual";
        String sw = swapped ? " swapped" : "";
        String weight = applied ? "applied" : "IGNORED (module WB)";
        String adapt = adapted ? "" : " (\u2248I)";
        String own = "";
        // sharedK == sharedK is false only for NaN. An own CM is listed only when ownCmX exceeds
        // 0.15.
        if (sharedCm && sharedK == sharedK)
            own = String.format(Locale.US, ", shared CM C002, RYYB k %.3f%s", sharedK, tableK ? " (table)" : " (HAL presets)");
        else if (sharedCm) own = ", shared CM C002 (k 1)";
        else if (ownCmX > 0.15) own = String.format(Locale.US, ", RYYB own CM (X %.2f)", ownCmX);
        return String.format(Locale.US,
                "Calibration[%s T1=%.0f T2=%.0f src=(%d,%d)%s CC %s%s, D65 gains R%.3f B%.3f, A gains R%.3f B%.3f, %s%s]",
                mode, t1, t2, sourceX, sourceY, sw, weight, adapt, d65Red, d65Blue, aRed, aBlue, source, own);
    }
}
