/*
 * The constructor stores the raw matrices. calculate maps the two illuminant codes to temperatures
 * with temperatureOf, sorts the matrix sets into a warm end and a cool end, derives white gains
 * under D65 and A, and packs everything, with the profile's flags, into one Calibration. A missing
 * second colour matrix collapses both ends into one, and missing calibration transforms fall back
 * to identity.
 */
package unnamed;

/**
 * Builds a camera's white balance Calibration from its characteristics: the two reference
 * illuminants (camera2's light source codes) with their colour transforms, forward matrices and
 * calibration transforms (row-major 3x3, any of them may be null), and the stored Kirin profile.
 */
public final class WbCalculator {
    private static final double[] IDENTITY = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    private static final double[] WHITE_D65 = {0.95047, 1.0, 1.08883};
    private static final double[] WHITE_A = {1.09850, 1.0, 0.35585};

    public final String cameraId;
    public final int illuminant1, illuminant2;
    public final double[] colorMatrix1, colorMatrix2, calibration1, calibration2, forwardMatrix1, forwardMatrix2;

    public WbCalculator(String cameraId, int illuminant1, int illuminant2, double[] colorMatrix1, double[] colorMatrix2,
            double[] forwardMatrix1, double[] forwardMatrix2, double[] calibration1, double[] calibration2) {
        this.cameraId = cameraId;
        this.illuminant1 = illuminant1;
        this.illuminant2 = illuminant2;
        this.colorMatrix1 = colorMatrix1;
        this.colorMatrix2 = colorMatrix2;
        this.calibration1 = calibration1;
        this.calibration2 = calibration2;
        this.forwardMatrix1 = forwardMatrix1;
        this.forwardMatrix2 = forwardMatrix2;
    }

    /** The colour temperature of a reference illuminant code (SENSOR_REFERENCE_ILLUMINANT1); unknown codes count as D65. */
    public static double temperatureOf(int lightSource) {
        // Several codes share a temperature; for example 1, 4 and 9 all give 5500. Any code not
        // listed, negative ones included, returns 6504.
        switch (lightSource) {
            case 2: case 14: return 4150;
            case 3: return 2850;
            case 12: return 6430;
            case 13: return 5000;
            case 15: return 3450;
            case 17: return 2856;
            case 18: return 4874;
            case 19: return 6774;
            case 20: return 5503;
            case 22: return 7504;
            case 23: return 5003;
            case 24: return 3200;
            case 1: case 4: case 9: return 5500;
            case 10: return 6500;
            case 11: return 7500;
            default: return 6504;
        }
    }

    /**
     * The calibration, ordered so that t1 is the warmer reference. A single matrix gives a
     * single curve. A stub profile leaves the colour correction unapplied; an RYYB profile shares
     * the colour matrix with its k, measured (not approximated) ones counting as table values.
     */
    public Calibration calculate(KirinWbProfile profile) {
        double t1 = temperatureOf(illuminant1);
        double t2 = temperatureOf(illuminant2);
        boolean single = colorMatrix2 == null;
        // Only two matrices can be out of order. For example, illuminant1 20 (5503) with
        // illuminant2 17 (2856) is swapped, so every pair below takes its warm member from the
        // second set.
        boolean swapped = !single && t1 > t2;
        double[] rawWarm = swapped ? colorMatrix2 : colorMatrix1;
        double[] rawCool = swapped ? colorMatrix1 : colorMatrix2;
        // An absent calibration transform becomes the shared static IDENTITY array, so the
        // resulting Calibration must not write into these matrices.
        double[] basisWarm = orIdentity(swapped ? calibration2 : calibration1);
        double[] basisCool = orIdentity(swapped ? calibration1 : calibration2);
        double[] tableWarm = swapped ? forwardMatrix2 : forwardMatrix1;
        double[] tableCool = swapped ? forwardMatrix1 : forwardMatrix2;
        // Copying warm into cool and setting t2 to t1 makes the min and max below the same
        // temperature, so both ends describe one curve.
        if (single) {
            rawCool = rawWarm;
            basisCool = basisWarm;
            tableCool = tableWarm;
            t2 = t1;
        }
        // The cool matrix is taken under the D65 white and the warm matrix under the A white. The
        // four gains go out as {D65 red, D65 blue, A red, A blue}.
        double[] d65 = gainsUnder(rawCool, WHITE_D65);
        double[] a = gainsUnder(rawWarm, WHITE_A);
        boolean ryyb = profile != null && profile.ryyb;
        // With a null profile, the colour-correction flag is true, RYYB is off, k is NaN and the
        // last flag is false. A profile that is not RYYB also gets NaN for k.
        return new Calibration(Math.min(t1, t2), Math.max(t1, t2), single, illuminant1, illuminant2, swapped,
                rawWarm, rawCool, tableWarm, tableCool, basisWarm, basisCool,
                profile == null || !profile.stub, calibration1 != null || calibration2 != null, ResultStatus.OK,
                new double[]{d65[0], d65[1], a[0], a[1]}, ryyb, 0.0, ryyb ? profile.k : Double.NaN,
                profile != null && !profile.approx);
    }

    private static double[] orIdentity(double[] matrix) {
        return matrix != null ? matrix : IDENTITY;
    }

    /** The red and blue gains that make the white of an illuminant neutral through the XYZ-to-camera matrix (1 without it). */
    private static double[] gainsUnder(double[] matrix, double[] white) {
        // Without a matrix both gains are 1, which means no correction.
        if (matrix == null) {
            return new double[]{1.0, 1.0};
        }
        double[] camera = ColorMath.multiplyVector(matrix, white);
        // These are green over red and green over blue; a camera response of {0.5, 1.0, 0.8} gives
        // gains {2.0, 1.25}.
        return new double[]{camera[1] / camera[0], camera[1] / camera[2]};
    }
}
