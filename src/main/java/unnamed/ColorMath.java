/*
 * Static colour-matrix arithmetic on row-major 9-element double arrays, with white points held as
 * CIE xy pairs. It converts between xy, XYZ scaled to Y = 1, and correlated colour temperature
 * with tint through a mired-indexed Planckian table. It builds RGB-to-XYZ matrices from primary
 * sets chosen by an integer code and adapts between whites with the Bradford cone transform.
 * buildCompositeMatrix chains these steps: sRGB to the coded space with a grey-preserving
 * saturation step, then buildTransform's hue rotations, gains and adaptation. Several static
 * matrices are computed during class initialisation from fields declared above them, so field
 * order matters.
 */
package unnamed;

/**
 * Abstract only to block instances; every member is static.
 */
public abstract class ColorMath {
  /**
   * The white point arrays are shared and mutable, so getWhitePoint, xyzToXy and
   * temperatureToChromaticity hand out clones rather than these arrays.
   */
  public static final double[] whitePointD50 = { 0.3457, 0.3585 };

  public static final double[] whitePointA = { 0.4476, 0.4074 };

  public static final double[] whitePointD55 = { 0.3324, 0.3474 };

  public static final double[] whitePointD65 = { 0.3127, 0.3290 };

  public static final double[] whitePointD75 = { 0.2990, 0.3149 };

  public static final double[] whitePointD60 = { 0.32168, 0.33767 };

  public static final double[] whitePointDci = { 0.31400, 0.35100 };

  public static final double[] whitePointE = { 1.0 / 3.0, 1.0 / 3.0 };

  /**
   * Bradford cone-response matrix, row-major; computeChromaticAdaptation scales its three outputs
   * independently.
   */
  public static final double[] bradfordMatrix = { 0.8951, 0.2664, -0.1614, -0.7502, 1.7135, 0.0367, 0.0389, -0.0685,
      1.0296 };

  /**
   * Reads bradfordMatrix during class initialisation, so that field must stay declared above this
   * one; otherwise invertMatrix receives null and initialisation throws.
   */
  public static final double[] inverseBradfordMatrix = invertMatrix(bradfordMatrix);

  /**
   * Each row holds a reciprocal temperature in mireds, the CIE 1960 u and v of the Planckian locus
   * there, and the slope of the isotemperature line through that point. There are 31 rows from 0
   * to 600 mireds, spaced 10 apart up to 100 and 25 apart after that.
   */
  public static final double[][] planckianTable = {

      { 0, 0.18006, 0.26352, -0.24341 },

      { 10, 0.18066, 0.26589, -0.25479 },

      { 20, 0.18133, 0.26846, -0.26876 },

      { 30, 0.18208, 0.27119, -0.28539 },

      { 40, 0.18293, 0.27407, -0.30470 },

      { 50, 0.18388, 0.27709, -0.32675 },

      { 60, 0.18494, 0.28021, -0.35156 },

      { 70, 0.18611, 0.28342, -0.37915 },

      { 80, 0.18740, 0.28668, -0.40955 },

      { 90, 0.18880, 0.28997, -0.44278 },

      { 100, 0.19032, 0.29326, -0.47888 },

      { 125, 0.19462, 0.30141, -0.58204 },

      { 150, 0.19962, 0.30921, -0.70471 },

      { 175, 0.20525, 0.31647, -0.84901 },

      { 200, 0.21142, 0.32312, -1.01820 },

      { 225, 0.21807, 0.32909, -1.21680 },

      { 250, 0.22511, 0.33439, -1.45120 },

      { 275, 0.23247, 0.33904, -1.72980 },

      { 300, 0.24010, 0.34308, -2.06370 },

      { 325, 0.24792, 0.34655, -2.46810 },

      { 350, 0.25591, 0.34951, -2.96410 },

      { 375, 0.26400, 0.35200, -3.58140 },

      { 400, 0.27218, 0.35407, -4.36330 },

      { 425, 0.28039, 0.35577, -5.37620 },

      { 450, 0.28863, 0.35714, -6.72620 },

      { 475, 0.29685, 0.35823, -8.59550 },

      { 500, 0.30505, 0.35907, -11.32400 },

      { 525, 0.31320, 0.35968, -15.62800 },

      { 550, 0.32129, 0.36011, -23.32500 },

      { 575, 0.32931, 0.36038, -40.77000 },

      { 600, 0.33724, 0.36051, -116.45000 } };

  /**
   * rangeDeviation reads these four values in pairs: entries 0 and 1 bound the first input value,
   * and entries 2 and 3 bound the second.
   */
  public static final double[] lowLimits = { 1.7, 2.6, 1.24, 1.68 };

  /**
   * Pairs are read in the same way for rangeDeviation's third and fourth values: 0.96 to 1.46,
   * then 2.23 to 3.28.
   */
  public static final double[] highLimits = { 0.96, 1.46, 2.23, 3.28 };

  /**
   * Inclusive ranges for entries 0 and 1 of isPlausibleWhitePoint's input: 1.2 to 3.6, then 1.05
   * to 2.4.
   */
  public static final double[] plausibleBoundsA = { 1.2, 3.6, 1.05, 2.4 };

  /**
   * Inclusive ranges for entries 2 and 3 of isPlausibleWhitePoint's input: 0.8 to 2.2, then 1.7 to
   * 4.8.
   */
  public static final double[] plausibleBoundsB = { 0.8, 2.2, 1.7, 4.8 };

  /**
   * The standard D65 XYZ-to-linear-sRGB matrix. It is also the baseline that isCloseToIlluminant
   * compares against.
   */
  public static final double[] xyzToSrgbMatrix = { 3.2404542, -1.5371385, -0.4985314, -0.9692660, 1.8760108, 0.0415560,
      0.0556434, -0.2040259, 1.0572252 };

  /**
   * XYZ(D50) is adapted to D65 and then converted to sRGB, and the whole chain is inverted. The
   * result maps linear sRGB to D50-adapted XYZ. It depends on both Bradford fields already being
   * set.
   */
  public static final double[] referenceRgbMatrix = invertMatrix(multiply(xyzToSrgbMatrix,
      computeChromaticAdaptation(xyToXyz(whitePointD50), xyToXyz(whitePointD65))));

  /**
   * Entries are given in 1024ths, so 1094 becomes about 1.0684.
   */
  public static final double[][] calibrationMatrices = { matrixFromScaled1024(1094, -306, -146, -442, 1388, 52, -104,
      250, 600), matrixFromScaled1024(2263, -1364, -145, -194, 1257, -56, -24, 187, 618) };

  /**
   * Assigned in the static block below. That block runs after the field initialisers above it and
   * before START_XY is set.
   */
  public static final double[][] referenceMatrices;

  /** Linear sRGB (D65) to CIE XYZ, one row per output component. */
  public static final float[][] rgbToXyz = { { 0.4124564F, 0.3575761F, 0.1804375F },
      { 0.2126729F, 0.7151522F, 0.0721750F }, { 0.0193339F, 0.1191920F, 0.9503041F } };

  static {
    // Computed but not kept.
    matrixFromScaled1024(612, 233, 139, 199, 831, -6, 15, -224, 1049);
    matrixFromScaled1024(441, 317, 226, 29, 908, 87, 9, -655, 1486);
    // Two row-major matrices in 1024ths. matchesAnyReference compares against matrices like these
    // with a tolerance of 1.5/1024.
    referenceMatrices = new double[][] { matrixFromScaled1024(496, 391, 97, -86, 1158, -48, 29, -189, 1000),
        matrixFromScaled1024(383, 460, 141, -361, 1432, -47, -22, -612, 1474) };
  }

  /**
   * Needs at least four values. Each value must be finite and lie inside its inclusive range. For
   * example, {2.0, 1.5, 1.2, 3.0} passes all four ranges, then gives 2.0/1.2 ≈ 1.67 and 3.0/1.5 =
   * 2.0, so it returns true.
   */
  public static boolean isPlausibleWhitePoint(double[] whitePoint) {
    if (!isAllFinite(whitePoint))
      return false;

    double x0 = whitePoint[0];

    if (x0 < plausibleBoundsA[0] || x0 > plausibleBoundsA[1])
      return false;

    double y0 = whitePoint[1];

    if (y0 < plausibleBoundsA[2] || y0 > plausibleBoundsA[3])
      return false;

    double x1 = whitePoint[2];

    if (x1 < plausibleBoundsB[0] || x1 > plausibleBoundsB[1])
      return false;

    double y1 = whitePoint[3];

    if (y1 < plausibleBoundsB[2] || y1 > plausibleBoundsB[3])
      return false;

    // Beyond the per-entry ranges, entry 0 must be at least 1.25 times entry 2, and entry 3 at
    // least 1.3 times entry 1.
    return x0 / x1 >= 1.25 && y1 / y0 >= 1.3;
  }

  /**
   * An empty array returns true; any NaN or infinite entry returns false.
   */
  public static boolean isAllFinite(double[] values) {

    for (double value : values) {

      if (Double.isNaN(value) || Double.isInfinite(value))
        return false;
    }

    return true;
  }

  /**
   * Scale-invariant per row. Each matrix row is compared with the best multiple of the matching
   * reference row, and the largest relative residual is returned. For example, row (2,0,0) against
   * (1,0,0) scores 0, while (1,1,0) against (1,0,0) gives scale 1, residual (0,1,0) and error 1/√2
   * ≈ 0.707.
   */
  public static double maxProportionalError(double[] matrix, double[] reference) {

    double maxError = 0.0;

    for (int row = 0; row < 3; row++) {

      double dot = 0.0;

      double referenceNorm = 0.0;

      double matrixNorm = 0.0;

      for (int column = 0; column < 3; column++) {

        int index = row * 3 + column;

        double matrixValue = matrix[index];
        double referenceValue = reference[index];

        dot += matrixValue * referenceValue;
        referenceNorm += referenceValue * referenceValue;
        matrixNorm += matrixValue * matrixValue;
      }

      // Least-squares factor that projects the matrix row onto the reference row. An all-zero
      // reference row makes this 0/0, so the result becomes NaN and any "< threshold" test fails.
      double scale = dot / referenceNorm;

      double errorNorm = 0.0;

      for (int column = 0; column < 3; column++) {

        int index = row * 3 + column;
        double difference = matrix[index] - scale * reference[index];

        errorNorm += difference * difference;
      }

      // The 1e-9 floor keeps an all-zero matrix row from dividing by zero; such a row scores 0.
      maxError = Math.max(maxError,
          Math.sqrt(errorNorm) / Math.max(1e-9, Math.sqrt(matrixNorm)));
    }

    return maxError;
  }

  /**
   * T is the matrix whose three rows all equal whiteTriplet, and D = I − T. The result is T +
   * blend·D·diag(gains)·D. When the triplet sums to 1 and all gains are 1, this reduces to T +
   * blend·(I − T). Blend 0 then maps every colour to its weighted grey, blend 1 gives the
   * identity, and values above 1 push colours away from grey. Since D·(1,1,1) = 0, (1,1,1) maps to
   * itself whatever the blend.
   */
  public static double[] partialAdaptation(double[] whiteTriplet, double blend, double gainR, double gainG,
      double gainB) {

    double r = whiteTriplet[0];
    double g = whiteTriplet[1];
    double b = whiteTriplet[2];

    double[] target = { r, g, b, r, g, b, r, g, b };

    double[] difference = new double[9];
    double[] identity = identityMatrix();

    for (int index = 0; index < 9; index++)
      difference[index] = identity[index] - target[index];

    // The gains act on the part of the colour that differs from grey. D appears on both sides, so
    // grey input and grey output directions are left untouched.
    difference = multiply(difference, multiply(
        diagonalMatrix(gainR, gainG, gainB), difference));

    double[] scaled = new double[9];

    for (int index = 0; index < 9; index++)
      scaled[index] = difference[index] * blend;

    double[] result = new double[9];

    for (int index = 0; index < 9; index++)
      result[index] = target[index] + scaled[index];

    return result;
  }

  /**
   * Returns null for null, short or non-finite input. Only the first nine entries are copied, so
   * longer arrays are truncated.
   */
  public static double[] copyIfValid(double[] matrix) {
    if (matrix == null || matrix.length < 9)
      return null;

    double[] copy = new double[9];
    System.arraycopy(matrix, 0, copy, 0, 9);

    if (!isAllFinite(copy))
      return null;

    return copy;
  }

  /**
   * Sums squared distances measured in log space. Each value is placed against its interval so
   * that the log-midpoint scores 0 and either end scores 1. Any non-finite input scores positive
   * infinity.
   */
  public static double rangeDeviation(double[] values) {

    if (!isAllFinite(values))
      return Double.POSITIVE_INFINITY;

    double[] limits = { lowLimits[0], lowLimits[2], highLimits[0], highLimits[2] };
    double[] reference = { lowLimits[1], lowLimits[3], highLimits[1], highLimits[3] };

    double deviation = 0.0;

    for (int index = 0; index < 4; index++) {

      double lowLog = Math.log(limits[index]);
      double highLog = Math.log(reference[index]);

      double center = 0.5 * (lowLog + highLog);
      double halfRange = 0.5 * (highLog - lowLog);

      // For example, values[0] = 2.6 sits at the top of the interval 1.7 to 2.6 and adds exactly
      // 1, while √(1.7·2.6) ≈ 2.102 adds 0.
      double normalized = (Math.log(values[index]) - center) / halfRange;
      deviation += normalized * normalized;
    }

    return deviation;
  }

  /**
   * Absolute tolerance of 1e-9 per element; needs at least nine entries.
   */
  public static boolean isIdentity(double[] matrix) {

    double[] identity = identityMatrix();

    for (int index = 0; index < 9; index++) {

      if (Math.abs(matrix[index] - identity[index]) > 1e-9)
        return false;
    }

    return true;
  }

  /**
   * Returns true if the matrix is within 3% per row of xyzToSrgbMatrix itself, or of
   * xyzToSrgbMatrix combined with a Bradford adaptation from the source white chosen by space to
   * D65.
   */
  public static boolean isCloseToIlluminant(int space, double[] matrix) {

    if (maxProportionalError(matrix, xyzToSrgbMatrix) < 0.03)
      return true;

    double[] reference = whitePointD65;

    double[] source;

    switch (space) {
      case 1:
      case 4:
      case 9:
      case 20:
        source = (double[]) whitePointD55.clone();
        break;
      case 2:
        source = new double[] { 0.37208, 0.37529 };
        break;
      case 3:
      case 17:
        source = (double[]) whitePointA.clone();
        break;
      case 10:
      case 21:
        source = (double[]) whitePointD65.clone();
        break;
      case 11:
      case 22:
        source = (double[]) whitePointD75.clone();
        break;
      case 12:
        source = new double[] { 0.31310, 0.33727 };
        break;
      case 13:
        source = new double[] { 0.34588, 0.35875 };
        break;
      case 14:
        source = new double[] { 0.37417, 0.37281 };
        break;
      case 15:
        source = new double[] { 0.40910, 0.39430 };
        break;
      case 16:
        source = new double[] { 0.44018, 0.40329 };
        break;
      case 18:
        source = new double[] { 0.348483, 0.351747 };
        break;
      case 19:
        source = new double[] { 0.310061, 0.316150 };
        break;
      case 23:
        source = (double[]) whitePointD50.clone();
        break;
      case 24:
        // Takes 3200 K from the Planckian table rather than from a stored pair: 312.5 mireds lies
        // halfway between the 300 and 325 rows.
        source = temperatureToChromaticity(3200);
        break;

      // Codes without a source white make the method return false, unless the direct sRGB check
      // above already matched.
      default:
        source = null;
    }

    return source != null
        && maxProportionalError(matrix, multiply(
            xyzToSrgbMatrix,
            computeChromaticAdaptation(xyToXyz(source), xyToXyz(reference)))) < 0.03;
  }

  /**
   * Absolute difference below 0.012 in every element against referenceRgbMatrix; needs at least
   * nine entries.
   */
  public static boolean isNearReference(double[] matrix) {

    double maxDifference = 0.0;

    for (int index = 0; index < 9; index++) {
      maxDifference = Math.max(maxDifference, Math.abs(matrix[index] - referenceRgbMatrix[index]));
    }

    return maxDifference < 0.012;
  }

  /**
   * Works on a clone, so the caller's array is unchanged. Entries 3 to 5 are multiplied, so factor
   * 2 turns (0.2, 0.7, 0.1) into (0.4, 1.4, 0.2).
   */
  public static double[] scaleMiddleRow(double[] matrix, double factor) {

    if (matrix == null)
      return null;

    double[] result = matrix.clone();

    result[3] *= factor;
    result[4] *= factor;
    result[5] *= factor;

    return result;
  }

  /**
   * Interpolates u and v linearly in mireds between the two bracketing table rows, then converts
   * to xy. 3200 K gives 312.5 mireds and a blend of 0.5 between 300 and 325, so u ≈ 0.24401 and v
   * ≈ 0.34482.
   */
  public static double[] temperatureToChromaticity(double temperature) {

    double mireds = 1e6 / temperature;

    for (int index = 0; index <= 29; index++) {

      double upperMireds = planckianTable[index + 1][0];

      // Index 29 always returns, so mireds beyond 600 extrapolate from the last pair of rows, with
      // a negative blend.
      if (mireds < upperMireds || index == 29) {
        // The blend is the weight on the lower row: 1 at that row's mireds, 0 at the upper row's.
        double blend = (upperMireds - mireds) / (upperMireds - planckianTable[index][0]);

        double xBoundary = blend * planckianTable[index][1] + (1.0 - blend) * planckianTable[index + 1][1];

        double yBoundary = blend * planckianTable[index][2] + (1.0 - blend) * planckianTable[index + 1][2];

        double slopeFrom = planckianTable[index][3];
        double slopeTo = planckianTable[index + 1][3];

        double slopeFromLength = Math.sqrt(slopeFrom * slopeFrom + 1.0);
        double slopeToLength = Math.sqrt(slopeTo * slopeTo + 1.0);

        double tangentX = blend / slopeFromLength + (1.0 - blend) / slopeToLength;

        double tangentY = blend * (slopeFrom / slopeFromLength) + (1.0 - blend) * (slopeTo / slopeToLength);

        double tangentLength = Math.sqrt(tangentX * tangentX + tangentY * tangentY);

        // With a zero offset along the isotemperature line, the result lies on the locus itself
        // and the tangent terms have no effect.
        double tangentDelta = 0.0;

        double blackBody = xBoundary + (tangentDelta / tangentLength) * tangentX;
        double green = yBoundary + (tangentDelta / tangentLength) * tangentY;

        // CIE 1960 u and v are turned back into xy as x = 1.5u/(u − 4v + 2) and y = v/(u − 4v +
        // 2).
        double denominator = blackBody - 4.0 * green + 2.0;

        return new double[] { 1.5 * blackBody / denominator, green / denominator };
      }
    }

    return whitePointD50.clone();
  }

  /** The correlated colour temperature in kelvins of the chromaticity x, y held first in values. */
  public static float colorTemperature(float[] values) {
    // Only the CCT element is kept; the tint also computed by chromaticityToCct is discarded
    // before narrowing to float.
    return (float) chromaticityToCct(new double[] { values[0], values[1] })[0];
  }

  /**
   * Returns {CCT in kelvins, tint}. The input xy is moved to CIE 1960 u and v. Table rows are
   * walked until the point's signed distance from an isotemperature line stops being positive.
   * Interpolation between that row and the previous one then gives the mireds, and the offset
   * along the interpolated line gives the tint.
   */
  public static double[] chromaticityToCct(double[] whitePoint) {

    double x = whitePoint[0];
    double y = whitePoint[1];

    // Standard xy to CIE 1960 conversion: u = 2x/(−x + 6y + 1.5), v = 3y/(−x + 6y + 1.5).
    double denominator = -x + 1.5 + 6.0 * y;

    double targetX = 2.0 * x / denominator;
    double targetY = 3.0 * y / denominator;

    double previousLowDistance = 0.0;
    double previousTangentX = 0.0;
    double previousTangentY = 0.0;

    for (int index = 1; index <= 30; index++) {

      double slope = planckianTable[index][3];
      double length = Math.sqrt(slope * slope + 1.0);

      double tangentX = 1.0 / length;
      double tangentY = slope / length;

      double deltaX = targetX - planckianTable[index][1];
      double deltaY = targetY - planckianTable[index][2];

      // Signed distance from the point to the isotemperature line through this row, measured
      // perpendicular to the line's direction (1, slope)/length.
      double lowDistance = -deltaX * tangentY + deltaY * tangentX;

      if (lowDistance <= 0.0 || index == 30) {

        // When no crossing is found by row 30, the value is forced to 0. This makes the blend 0,
        // so the CCT becomes 1e6/600 ≈ 1667 K.
        double value = lowDistance > 0.0 ? 0.0 : lowDistance;

        double lowTangentX = -value;

        // The blend is the weight on the previous row, at the linear zero of the distance between
        // the two rows. A crossing already at row 1 uses blend 0, giving 1e6/10 = 100000 K.
        double blend = index == 1 ? 0.0 : lowTangentX / (previousLowDistance + lowTangentX);

        double targetLowX = blend * planckianTable[index - 1][1] + (1.0 - blend) * planckianTable[index][1];

        double targetLowY = blend * planckianTable[index - 1][2] + (1.0 - blend) * planckianTable[index][2];

        double normalX = blend * previousTangentX + (1.0 - blend) * tangentX;
        double normalY = blend * previousTangentY + (1.0 - blend) * tangentY;

        double normalLength = Math.sqrt(normalX * normalX + normalY * normalY);

        // The offset from the interpolated locus point is projected onto the interpolated line
        // direction and scaled by −3000.
        double tint = -3000.0 * ((targetY - targetLowY) * (normalY / normalLength)
            + (targetX - targetLowX) * (normalX / normalLength));

        // Interpolated in mireds, then inverted back to kelvins.
        double cct = 1e6 / (blend * planckianTable[index - 1][0] + (1.0 - blend) * planckianTable[index][0]);

        return new double[] { cct, tint };
      }

      previousLowDistance = lowDistance;
      previousTangentX = tangentX;
      previousTangentY = tangentY;
    }

    return new double[] { 0.0, 0.0 };
  }

  /**
   * Clamps x and y into [1e-6, 0.999999] and rescales them so that x + y stays at or below
   * 0.999999. This keeps Y and Z finite and Z non-negative. Returns XYZ with Y = 1; for example,
   * D65 gives about (0.9505, 1, 1.0891).
   */
  public static double[] xyToXyz(double[] whitePoint) {

    double x = whitePoint[0];
    double y = whitePoint[1];

    if (x < 1e-6) {
      x = 1e-6;
    } else if (x > 0.999999) {
      x = 0.999999;
    }

    if (y < 1e-6) {
      y = 1e-6;
    } else if (y > 0.999999) {
      y = 0.999999;
    }

    double sum = x + y;

    if (sum > 0.999999) {
      double scale = 0.999999 / sum;
      x *= scale;
      y *= scale;
    }

    return new double[] { x / y, 1.0, (1.0 - x - y) / y };
  }

  /**
   * A zero, negative or NaN sum falls back to a copy of the D50 white.
   */
  public static double[] xyzToXy(double[] xyz) {

    double sum = xyz[0] + xyz[1] + xyz[2];

    if (sum > 0.0)
      return new double[] { xyz[0] / sum, xyz[1] / sum };

    return whitePointD50.clone();
  }

  /**
   * Builds a Bradford adaptation as M⁻¹·diag(gain)·M, mapping the source white's XYZ onto the
   * target's. Each gain is the ratio of target to source cone response, clamped to [0.1, 10].
   */
  public static double[] computeChromaticAdaptation(double[] sourceXyz, double[] targetXyz) {

    double[] sourceCone = multiplyVector(bradfordMatrix, sourceXyz);

    double[] targetCone = multiplyVector(bradfordMatrix, targetXyz);

    double[] gain = new double[3];

    for (int index = 0; index < 3; index++) {

      // Negative cone responses are treated as zero before the ratio is taken.
      sourceCone[index] = Math.max(sourceCone[index], 0.0);
      targetCone[index] = Math.max(targetCone[index], 0.0);

      // A zero source response leaves the ratio at its ceiling of 10.
      double ratio = 10.0;

      if (sourceCone[index] > 0.0)
        ratio = targetCone[index] / sourceCone[index];

      if (ratio < 0.1) {
        ratio = 0.1;
      } else if (ratio > 10.0) {
        ratio = 10.0;
      }

      gain[index] = ratio;
    }

    double[] adaptation = multiply(diagonalMatrix(gain[0], gain[1], gain[2]), bradfordMatrix);

    return multiply(inverseBradfordMatrix, adaptation);
  }

  /**
   * True if every element of the matrix is within 1.5/1024 of the matching element of some
   * reference. An empty reference array returns false, and each reference needs nine entries.
   */
  public static boolean matchesAnyReference(
      double[] matrix,
      double[][] references) {
    if (matrix == null || matrix.length < 9)
      return false;

    double maxError = 1.5 / 1024.0;

    for (double[] reference : references) {
      boolean matches = true;

      for (int index = 0; index < 9 && matches; index++) {
        matches = Math.abs(matrix[index] - reference[index]) <= maxError;
      }

      if (matches)
        return true;
    }

    return false;
  }

  /**
   * For D65 and then illuminant A, blends the two matrices by that white's CCT and applies the
   * result to the white's XYZ. The first matrix gets weight 1 at or below lowCct and 0 at or above
   * highCct. Between these the weight is linear in reciprocal temperature. For example, CCT 4000
   * between 2000 and 8000 gives (1/4000 − 1/8000)/(1/2000 − 1/8000) = 1/3. Disabling compensation
   * always uses the first matrix.
   */
  public static double[] interpolatedChromaticities(double lowCct, double highCct, boolean disableCompensation,
      double[] whiteTriplet, double[] instrumentMatrix) {

    double[] result = new double[4];

    double[][] references = { whitePointD65, whitePointA };

    for (int index = 0; index < references.length; index++) {

      double[] referenceXy = references[index];
      double compensation = 1.0;

      if (!disableCompensation) {
        double cct = chromaticityToCct(referenceXy)[0];

        if (cct <= lowCct) {
          compensation = 1.0;
        } else if (cct >= highCct) {
          compensation = 0.0;
        } else {
          compensation = (1.0 / cct - 1.0 / highCct) / (1.0 / lowCct - 1.0 / highCct);
        }
      }

      double[] adapted = multiplyVector(
          blendMatrices(whiteTriplet, instrumentMatrix, compensation),
          xyToXyz(referenceXy));
      // Any non-positive or NaN component turns the whole result into NaN, which isAllFinite
      // rejects.
      if (!(adapted[0] > 0.0 && adapted[1] > 0.0 && adapted[2] > 0.0)) {
        return new double[] { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
      }

      // Output layout: D65 Y/X, D65 Y/Z, A Y/X, A Y/Z.
      result[index * 2] = adapted[1] / adapted[0];
      result[index * 2 + 1] = adapted[1] / adapted[2];
    }

    return result;
  }

  /**
   * Cofactor expansion along the first row of the row-major matrix.
   */
  public static double determinant(double[] matrix) {

    double g11 = matrix[4] * matrix[8] - matrix[5] * matrix[7];
    double g12 = matrix[8] * matrix[3] - matrix[5] * matrix[6];
    double g13 = matrix[3] * matrix[7] - matrix[4] * matrix[6];

    return g13 * matrix[2] + (g11 * matrix[0] - g12 * matrix[1]);
  }

  public static double[] diagonalMatrix(double diag0, double diag1, double diag2) {

    return new double[] {
        diag0, 0.0, 0.0,
        0.0, diag1, 0.0,
        0.0, 0.0, diag2 };
  }

  /**
   * Reads the first nine arguments and divides each by 1024; fewer than nine throws.
   */
  public static double[] matrixFromScaled1024(double... values) {

    double[] matrix = new double[9];

    for (int index = 0; index < 9; index++)
      matrix[index] = values[index] / 1024.0;

    return matrix;
  }

  /**
   * Rounds both values; the tint is shown with an explicit sign only when its magnitude is at
   * least 1. For example, (5003.4, 2.6) gives "5003K +3" and (6500, −0.6) gives "6500K".
   */
  public static String formatTemperature(double temperature, double tint) {

    long roundedTemperature = Math.round(temperature);
    long roundedTint = Math.round(tint);

    // A NaN tint rounds to 0 and is dropped by the second test.
    if (!(Math.abs(tint) < 1.0) && roundedTint != 0L)
      return roundedTemperature + "K " + (roundedTint > 0L ? "+" : "") + roundedTint;

    return roundedTemperature + "K";
  }

  /**
   * Divides the first middle-row entry by the sum of the middle row's absolute values. For
   * example, (0.2127, 0.7152, 0.0722) gives about 0.2127. Null, short or all-zero rows return
   * negative infinity.
   */
  public static double redChannelFraction(double[] matrix) {
    if (matrix == null || matrix.length < 9)
      return Double.NEGATIVE_INFINITY;

    double totalMagnitude = Math.abs(matrix[3]) + Math.abs(matrix[4]) + Math.abs(matrix[5]);

    return totalMagnitude > 0.0
        ? matrix[3] / totalMagnitude
        : Double.NEGATIVE_INFINITY;
  }

  // Builds an RGB-to-XYZ matrix from the primaries and white point of the given index.
  public static double[] getIlluminantMatrix(int space) {

    // Code 100 skips the primaries and uses XYZ as-is.
    if (space == 100)
      return identityMatrix();

    double[] xyPrimaries;

    // Primaries are xR, yR, xG, yG, xB, yB. Code 0 holds the Rec. 709/sRGB primaries. Codes 1 and
    // 10 share primaries but differ in white point.
    switch (space) {
      case 0:
        xyPrimaries = new double[] { 0.64, 0.33, 0.3, 0.6, 0.15, 0.06 };
        break;
      case 1:
        xyPrimaries = new double[] { 0.68, 0.32, 0.265, 0.69, 0.15, 0.06 };
        break;
      case 2:
        xyPrimaries = new double[] { 0.708, 0.292, 0.170, 0.797, 0.131, 0.046 };
        break;
      case 3:
        xyPrimaries = new double[] { 0.684, 0.313, 0.221, 0.848, 0.0861, -0.102 };
        break;
      case 4:
        xyPrimaries = new double[] { 0.74, 0.27, 0.17, 1.14, 0.08, -0.10 };
        break;
      case 5:
        xyPrimaries = new double[] { 0.73, 0.28, 0.165, 0.84, 0.10, -0.030 };
        break;
      case 6:
        xyPrimaries = new double[] { 0.780308, 0.304253, 0.121595, 1.493994, 0.095612, -0.084589 };
        break;
      case 7:
        xyPrimaries = new double[] { 0.73, 0.28, 0.14, 0.855, 0.10, -0.050 };
        break;
      case 8:
        xyPrimaries = new double[] { 0.766, 0.275, 0.225, 0.800, 0.089, -0.087 };
        break;
      case 9:
        xyPrimaries = new double[] { 0.713, 0.293, 0.165, 0.830, 0.128, 0.044 };
        break;
      case 10:
        xyPrimaries = new double[] { 0.68, 0.32, 0.265, 0.69, 0.15, 0.06 };
        break;
      case 11:
        xyPrimaries = new double[] { 0.80, 0.313, 0.1682, 0.9877, 0.079, -0.1155 };
        break;
      case 12:
        xyPrimaries = new double[] { 0.7347, 0.2653, 0.0, 1.0, 0.0001, -0.0770 };
        break;
      case 13:
        xyPrimaries = new double[] { 0.71, 0.31, 0.21, 0.88, 0.09, -0.08 };
        break;
      // Codes outside 0 to 13 return null, which makes buildTransform and buildCompositeMatrix
      // return null.
      default:
        return null;
    }

    double[] whitePoint = getWhitePoint(space);

    double[] primaryXyz = new double[9];

    // Each primary becomes an XYZ column with Y = 1.
    for (int column = 0; column < 3; column++) {

      double x = xyPrimaries[column * 2];
      double y = xyPrimaries[column * 2 + 1];

      primaryXyz[column] = x / y;
      primaryXyz[column + 3] = 1.0;
      primaryXyz[column + 6] = (1.0 - x - y) / y;
    }

    double[] targetXyz = {
        whitePoint[0] / whitePoint[1],
        1.0,
        (1.0 - whitePoint[0] - whitePoint[1]) / whitePoint[1] };

    // Solves for per-primary gains so that RGB (1,1,1) lands exactly on the white's XYZ, which has
    // Y = 1.
    double[] channelGains = multiplyVector(invertMatrix(primaryXyz), targetXyz);

    // Right-multiplying by the diagonal scales columns, not rows.
    return multiply(primaryXyz, diagonalMatrix(
        channelGains[0], channelGains[1], channelGains[2]));
  }

  /**
   * Codes 9 and 12 use D60, 10 uses the DCI white, 100 uses the equal-energy white, and every
   * other code falls back to D65.
   */
  public static double[] getWhitePoint(int space) {

    switch (space) {
      case 9:
      case 12:
        return whitePointD60.clone();
      case 10:
        return whitePointDci.clone();
      case 100:
        return whitePointE.clone();
      default:
        return whitePointD65.clone();
    }
  }

  public static double[] identityMatrix() {

    return new double[] { 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0 };
  }

  /**
   * Kelvin values keyed by the same integer codes; unlisted codes return 0.
   */
  public static double getIlluminantTemperature(int space) {

    switch (space) {
      case 1:
      case 4:
      case 9:
      case 18:
      case 20:
        return 5500;

      case 2:
      case 14:
        return 4150;

      case 3:
      case 17:
        return 2850;

      case 10:
      case 19:
      case 21:
        return 6500;

      case 11:
      case 22:
        return 7500;

      case 12:
        return 6400;

      case 13:
        return 5050;

      case 15:
        return 3525;

      case 16:
        return 2925;

      case 23:
        return 5000;

      case 24:
        return 3200;
    }

    return 0;
  }

  /**
   * Adjugate divided by the determinant; a zero, NaN or infinite determinant returns null.
   */
  public static double[] invertMatrix(double[] matrix) {

    double value = determinant(matrix);

    if (value == 0.0 || Double.isNaN(value) || Double.isInfinite(value))
      return null;

    double inverseValue = 1.0 / value;

    return new double[] {
        (matrix[4] * matrix[8] - matrix[5] * matrix[7]) * inverseValue,
        (matrix[2] * matrix[7] - matrix[1] * matrix[8]) * inverseValue,
        (matrix[1] * matrix[5] - matrix[2] * matrix[4]) * inverseValue,

        (matrix[5] * matrix[6] - matrix[3] * matrix[8]) * inverseValue,
        (matrix[0] * matrix[8] - matrix[2] * matrix[6]) * inverseValue,
        (matrix[2] * matrix[3] - matrix[0] * matrix[5]) * inverseValue,

        (matrix[3] * matrix[7] - matrix[4] * matrix[6]) * inverseValue,
        (matrix[1] * matrix[6] - matrix[0] * matrix[7]) * inverseValue,
        (matrix[0] * matrix[4] - matrix[1] * matrix[3]) * inverseValue
    };
  }

  /**
   * The weight applies to the first matrix. Values at or beyond 0 and 1 return a clone of one
   * input rather than extrapolating.
   */
  public static double[] blendMatrices(double[] first, double[] second, double weight) {

    if (weight >= 1.0)
      return first.clone();

    if (weight <= 0.0)
      return second.clone();

    double[] result = new double[9];

    for (int index = 0; index < 9; index++)
      result[index] = (1.0 - weight) * second[index] + first[index] * weight;

    return result;
  }

  /**
   * Row-major 3×3 product a·b, so applying the result applies b first and then a.
   */
  public static double[] multiply(double[] a, double[] b) {

    double[] result = new double[9];

    for (int row = 0; row < 3; row++) {
      for (int column = 0; column < 3; column++) {

        result[row * 3 + column] = a[row * 3] * b[column]
            + a[row * 3 + 1] * b[column + 3]
            + a[row * 3 + 2] * b[column + 6];
      }
    }

    return result;
  }

  /**
   * Row-major 2×2 product a·b.
   */
  public static double[] multiplyTwoByTwo(double[] a, double[] b) {

    return new double[] {
        a[0] * b[0] + a[1] * b[2],
        a[0] * b[1] + a[1] * b[3],
        a[2] * b[0] + a[3] * b[2],
        a[2] * b[1] + a[3] * b[3] };
  }

  /**
   * Row-major matrix times a column vector.
   */
  public static double[] multiplyVector(double[] matrix, double[] vector) {

    return new double[] {

        matrix[0] * vector[0] + matrix[1] * vector[1] + matrix[2] * vector[2],

        matrix[3] * vector[0] + matrix[4] * vector[1] + matrix[5] * vector[2],

        matrix[6] * vector[0] + matrix[7] * vector[1] + matrix[8] * vector[2]
    };
  }

  // Scales each row so that the matrix maps RGB white to the D50 white point.
  public static double[] adaptToD50White(double[] matrix) {

    // The row sums are the XYZ that the matrix gives for RGB (1,1,1). Each row is scaled so these
    // equal D50's XYZ, about (0.9643, 1, 0.8251).
    double[] rowSums = multiplyVector(matrix, new double[] { 1.0, 1.0, 1.0 });

    double[] whiteXyz = xyToXyz(whitePointD50);

    return multiply(diagonalMatrix(
        whiteXyz[0] / rowSums[0],
        whiteXyz[1] / rowSums[1],
        whiteXyz[2] / rowSums[2]), matrix);
  }

  /**
   * Builds a 3×3 RGB matrix for the coded space from the viewing conditions. It is applied as
   * correction, then channel gains, then partial adaptation. Returns null for codes that
   * getIlluminantMatrix rejects.
   */
  public static double[] buildTransform(int space, ViewingConditions conditions) {
    double phi = conditions.phi;
    double tintRotation = conditions.tintRotation;
    double blueDirectionRotation = conditions.blueDirectionRotation;
    double redDirectionRotation = conditions.redDirectionRotation;
    int adaptationMode = conditions.adaptationMode;
    double adaptationMix = conditions.adaptationMix;
    double adaptationRed = conditions.adaptationRed;
    double adaptationGreen = conditions.adaptationGreen;
    double adaptationBlue = conditions.adaptationBlue;
    double globalGain = conditions.globalGain;
    double channelGainRed = conditions.channelGainRed;
    double channelGainGreen = conditions.channelGainGreen;
    double channelGainBlue = conditions.channelGainBlue;

    double[] sourceMatrix = getIlluminantMatrix(space);

    double[] toneReferenceXyz = sourceMatrix == null
        ? null
        : space == 100
            ? new double[] { 1.0, 1.0, 1.0 }
            : xyToXyz(getWhitePoint(space));

    double[] viewingMatrix = null;

    if (sourceMatrix != null) {
      viewingMatrix = new double[9];

      for (int column = 0; column < 3; column++) {

        // Each primary's column is divided by the white's XYZ, so the white maps to (1, 1, 1) in
        // these ratios.
        double referenceX = sourceMatrix[column] / toneReferenceXyz[0];
        double value1 = sourceMatrix[column + 3];
        double referenceY = sourceMatrix[column + 3] / toneReferenceXyz[1];
        double referenceZ = sourceMatrix[column + 6] / toneReferenceXyz[2];

        viewingMatrix[column] = value1;
        // Rows become Y, 500·(X/Xn − Y/Yn) and 200·(Y/Yn − Z/Zn): a linear opponent space in which
        // the white has zero in both chroma rows.
        viewingMatrix[column + 3] = 500.0 * (referenceX - referenceY);
        viewingMatrix[column + 6] = 200.0 * (referenceY - referenceZ);
      }
    }

    double[] correctionMatrix = null;

    if (viewingMatrix != null) {

      // The phi rotation of the whole chroma plane is applied first; per-primary adjustments are
      // composed after it.
      double radians = Math.toRadians(phi);
      double cosine = Math.cos(radians);
      double sine = Math.sin(radians);

      double[] cumulativeRotation = { cosine, -sine, sine, cosine };

      double[] rotations = { redDirectionRotation, blueDirectionRotation, tintRotation };
      // Pairs each rotation with a primary column of viewingMatrix: the first rotation with column
      // 2, the second with column 1, tintRotation with column 0.
      int[] axes = { 2, 1, 0 };

      for (int index = 0; index < 3; index++) {

        double rotation = rotations[index];

        if (rotation != 0.0) {

          int axis = axes[index];

          double a = viewingMatrix[axis + 3];
          double c = viewingMatrix[axis + 6];

          // The basis is written as complex multiplication by (a + ic), with columns (a, c) and
          // (−c, a). The chroma comes from the unrotated viewingMatrix, not from earlier
          // rotations.
          double[] basis = { a, -c, c, a };

          double basisDeterminant = basis[0] * basis[3] - basis[1] * basis[2];

          radians = Math.toRadians(rotation);
          cosine = Math.cos(radians);
          sine = Math.sin(radians);

          double[] rotationMatrix = { cosine, -sine, sine, cosine };

          // Only the first column is rotated. rotated·basis⁻¹ therefore turns that primary's
          // chroma direction by the angle while fixing the perpendicular direction (−c, a).
          double[] rotated = {
              rotationMatrix[0] * a + rotationMatrix[1] * c,
              -c,
              rotationMatrix[2] * a + rotationMatrix[3] * c,
              a };

          // Left-multiplying means each later adjustment acts on the output of all earlier ones.
          cumulativeRotation = multiplyTwoByTwo(
              multiplyTwoByTwo(rotated, new double[] {
                  basis[3] / basisDeterminant,
                  -basis[1] / basisDeterminant,
                  -basis[2] / basisDeterminant,
                  basis[0] / basisDeterminant }),
              cumulativeRotation);
        }
      }

      double[] localCorrection = {
          1.0, 0.0, 0.0,
          0.0, cumulativeRotation[0], cumulativeRotation[1],
          0.0, cumulativeRotation[2], cumulativeRotation[3] };

      // The correction works in opponent space and converts back. The luminance row is untouched
      // and the white has zero chroma there, so every colour keeps its Y, and (1, 1, 1) maps to
      // itself.
      correctionMatrix = multiply(
          invertMatrix(viewingMatrix),
          multiply(localCorrection, viewingMatrix));
    }

    double[] whiteTriplet = null;

    // Mode 1 adapts around an equal-weight grey; other modes use the space's luminance row, which
    // sums to 1 because the white has Y = 1.
    if (adaptationMode == 1) {

      whiteTriplet = new double[] { 1.0 / 3.0, 1.0 / 3.0, 1.0 / 3.0 };

    } else {

      // Recomputed from the same code, so the value matches the sourceMatrix read earlier.
      sourceMatrix = getIlluminantMatrix(space);
      whiteTriplet = sourceMatrix == null
          ? null
          : new double[] { sourceMatrix[3], sourceMatrix[4], sourceMatrix[5] };
    }

    double[] adaptationMatrix = null;

    if (whiteTriplet != null) {

      adaptationMatrix = partialAdaptation(
          whiteTriplet,
          adaptationMix,
          adaptationRed,
          adaptationGreen,
          adaptationBlue);
    }

    if (correctionMatrix == null || adaptationMatrix == null)
      return null;

    // Maps globalGain linearly onto a floor of 0.2: 0 gives 0.2, 0.5 gives 0.6 and 1 gives 1.
    double rowWeight = 0.2 + 0.8 * globalGain;

    double[] gainMatrix = diagonalMatrix(
        rowWeight * channelGainRed,
        rowWeight * channelGainGreen,
        rowWeight * channelGainBlue);

    return multiply(
        adaptationMatrix,
        multiply(gainMatrix, correctionMatrix));
  }

  /**
   * Maps linear sRGB to the coded space and then applies buildTransform's matrix; null if either
   * part fails.
   */
  public static double[] buildCompositeMatrix(int space, ViewingConditions conditions) {

    double[] nativeMatrix = getIlluminantMatrix(space);

    double[] replacementMatrix = null;

    if (nativeMatrix != null) {

      double[] tone = space == 100
          ? new double[] { 1.0, 1.0, 1.0 }
          : xyToXyz(getWhitePoint(space));

      // sRGB to XYZ (D65), Bradford adaptation to the space's white, then XYZ to the space's RGB
      // through the inverse primaries matrix.
      replacementMatrix = multiply(invertMatrix(nativeMatrix), multiply(
          computeChromaticAdaptation(xyToXyz(whitePointD65), tone),
          getIlluminantMatrix(0)));
    }

    double[] channelMatrix = null;

    if (replacementMatrix != null) {

      double[] defaultMatrix = getIlluminantMatrix(0);

      double[] coneXyz = defaultMatrix == null
          ? null
          : new double[] { defaultMatrix[3], defaultMatrix[4], defaultMatrix[5] };

      // Acts on sRGB input before the conversion: colours move 1.41 times as far from their
      // luminance-weighted grey, and greys are unchanged.
      double[] scale = partialAdaptation(coneXyz, 1.41, 1.0, 1.0, 1.0);

      channelMatrix = multiply(replacementMatrix, scale);
    }

    double[] viewing = buildTransform(space, conditions);

    return (channelMatrix == null || viewing == null)
        ? null
        : multiply(viewing, channelMatrix);
  }

  /** First guess of the white point solve: D65. */
  public static final double[] START_XY = whitePointD65;
}
