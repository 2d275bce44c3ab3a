/*
 * Holds the tone settings and the lookup tables as statics, one copy per process that every reader
 * sees.
 */
package lv.brivirio.mcpro24fps;

/**
 * The tone settings that CameraUiUpdater2.buildCurveTables turns into the 256-entry alpha, beta
 * and gamma lookup tables, and the tables it leaves here.
 */
public final class Settings {
    // The preset mode (0 takes the effective mode of the device) and its value
    public static int modeIndex = 0;
    public static int modeValue = 0;
    // Curve source (1 custom), the custom curve mode, its strength and the picture profile
    public static int curveInput = 0;
    public static int curveReference = 0;
    public static float curveShape = 0.0F;
    public static int curveWeight = 0;
    // Shadows, highlights and saturation of the preset curve
    public static float toneLow = 0.0F;
    public static float toneMid = 0.0F;
    public static float toneHigh = 0.0F;
    // Strength, offset and midpoint of the parametric curves
    public static Float alpha = 1.0F;
    public static Float beta = 0.0F;
    public static Float gamma = 0.5F;
    // Mode 27's stops, width and headroom settings
    public static float xSource = 400.0F;
    public static float ySource = 500.0F;
    public static float zSource = 2267.0F;
    /**
     * The tables start null and stay so until something assigns them.
     */
    public static int[] alphaLut;
    public static int[] betaLut;
    public static int[] gammaLut;
}
