/*
 * Thin wrappers around DisplayUtils. The three factor methods forward directly. buildCurve asks
 * buildPresetCurve for the interleaved curve and turns it into a plain array, one value per step.
 */
package unnamed;

/**
 * The preset curves as corrections for the 8-bit lookup tables: entry i holds the curve's y at
 * x = i / (steps - 1) minus that x. The curves and factors are DisplayUtils' tone curves.
 */
public final class CurveMath {

    public static float xFactor(float level, int mode) {
        return DisplayUtils.warmthFactor(level, mode);
    }

    public static float yFactor(float level) {
        return DisplayUtils.tintFactor(level);
    }

    public static float zFactor(float level) {
        return DisplayUtils.balanceFactor(level);
    }

    public static float[] buildCurve(int source, int curveMode, float presetStrength, float curveStrength, int profile,
            int modeId, int steps, int nPoints, int presetIndex, float presetValue, float intensity, float shadows,
            float highlights, float saturation, int levelOneEnabled, int levelOneProgress, int levelTwoEnabled,
            int levelTwoProgress, float toneStrength, float toneOffset, float toneMidpoint, float stops, float width,
            float headroom) {
        float[] curve = DisplayUtils.buildPresetCurve(source, curveMode, presetStrength, curveStrength, profile, modeId,
                steps, nPoints, presetIndex, presetValue, intensity, shadows, highlights, saturation, levelOneEnabled,
                levelOneProgress, levelTwoEnabled, levelTwoProgress, toneStrength, toneOffset, toneMidpoint, stops,
                width, headroom);
        // Sized steps, matching the steps (x, y) pairs that the preset curve returns.
        float[] corrections = new float[steps];
        for (int i = 0; i < steps; i++) {
            // Index i*2 holds x and i*2+1 holds y. Example: the pair (0.5, 0.6) gives 0.1, and an
            // identity curve gives all zeros, so adding the array to x leaves values unchanged.
            corrections[i] = curve[i * 2 + 1] - curve[i * 2];
        }
        return corrections;
    }
}
