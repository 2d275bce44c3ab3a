/*
 * Converts colors between packed ARGB integers and the CAM16 appearance model. fromInt runs the
 * forward model under the default viewing conditions: it linearizes the channels, maps RGB to XYZ
 * and then to cone responses, applies adaptation and compression, and derives opponent components,
 * hue, lightness and chroma. toInt runs the same steps backwards under whatever viewing conditions
 * it is given. fromJch builds an instance from lightness, chroma and hue without going through
 * RGB. The matrices and linearization come from Utf8Impl, and instances are immutable.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16Color {
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * fromInt and fromJch put the UCS J* value in brightness and the hue-split UCS components in
     * colorfulness and saturation. toInt reads only hue, chroma and lightness.
     */
    public final float brightness;
    public final float colorfulness;
    public final float saturation;

    public Cam16Color(float hue, float chroma, float lightness, float brightness, float colorfulness, float saturation) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
    }

    /**
     * Inverts fromInt. It rebuilds the compressed cone responses from lightness, chroma and hue,
     * undoes compression and adaptation, and maps the cones back through XYZ to an RGB int.
     */
    public final int toInt(ViewingConditions vc) {
        // Reverses c = alpha × sqrt(J/100). For example, C = 40 and J = 25 give 40 / 0.5 = 80.
        // Zero chroma or lightness yields alpha 0 instead of a division by zero.
        float alpha = this.chroma == 0.0f || this.lightness == 0.0f ? 0.0f : this.chroma / ((float) Math.sqrt(((double) this.lightness) / 100.0d));
        // Reverses alpha = k × t^0.9 from fromInt by dividing out k and raising the result to
        // 1/0.9.
        float t = (float) Math.pow(((double) alpha) / Math.pow(1.64d - Math.pow(0.29d, (double) vc.n), 0.73d), 1.1111111111111112d);
        double hueRadians = this.hue * 3.1415927f / 180.0f;
        float eHue = (float) (Math.cos(2.0d + hueRadians) + 3.8d) * 0.25f;
        // Achromatic response recovered from lightness, reversing J = 100 × (ac/aw)^(c·z) with the
        // exponent 1/(c·z).
        float ac = vc.aw * ((float) Math.pow(((double) this.lightness) / 100.0d, (1.0d / ((double) vc.c)) / ((double) vc.z)));
        float p1 = eHue * 3846.1538f * vc.nc * vc.ncb;
        float p2 = ac / vc.nbb;
        float sin = (float) Math.sin(hueRadians);
        float cos = (float) Math.cos(hueRadians);
        // Shared scale of the opponent components a and b, derived from t, p2 and the hue
        // direction.
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * sin + (11.0f * t * cos + p1 * 23.0f));
        float a = cos * gamma;
        float b = gamma * sin;
        float p2Scaled = p2 * 460.0f;
        // These three lines turn p2, a and b back into compressed cone responses, inverting the
        // opponent sums that fromInt computes.
        float rA = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
        // Undo the post-adaptation compression for each cone response
        float rCBase = (float) Math.max(0.0d, Math.abs(rA) * 27.13d / (400.0d - Math.abs(rA)));
        // Forward compression put fl·|x|/100 to the power 0.42 through 400·f/(f + 27.13). The
        // power 2.38 (that is, 1/0.42) and this 100/fl factor reverse it, and signum restores the
        // sign.
        float flScale = 100.0f / vc.fl;
        float rC = Math.signum(rA) * flScale * (float) Math.pow(rCBase, 2.380952380952381d);
        float gCBase = (float) Math.max(0.0d, Math.abs(gA) * 27.13d / (400.0d - Math.abs(gA)));
        float gC = Math.signum(gA) * flScale * (float) Math.pow(gCBase, 2.380952380952381d);
        float bCBase = (float) Math.max(0.0d, Math.abs(bA) * 27.13d / (400.0d - Math.abs(bA)));
        float bC = Math.signum(bA) * flScale * (float) Math.pow(bCBase, 2.380952380952381d);
        // Dividing by rgbD undoes the per-channel adaptation factors that fromInt multiplies in.
        float[] rgbD = vc.rgbD;
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];
        float[][] coneToXyz = Utf8Impl.CONE_TO_XYZ;
        float x = coneToXyz[0][0] * rF + coneToXyz[0][1] * gF + coneToXyz[0][2] * bF;
        float y = coneToXyz[1][0] * rF + coneToXyz[1][1] * gF + coneToXyz[1][2] * bF;
        float z = rF * coneToXyz[2][0] + gF * coneToXyz[2][1] + bF * coneToXyz[2][2];
        return ColorUtils.xyzToRgb(x, y, z);
    }

    /**
     * Runs the forward model for an ARGB color under ViewingConditions.DEFAULT. The alpha channel
     * is ignored.
     */
    public static Cam16Color fromInt(int color) {
        ViewingConditions vc = ViewingConditions.DEFAULT;

        float rLinear = Utf8Impl.linearize(Color.red(color));
        float gLinear = Utf8Impl.linearize(Color.green(color));
        float bLinear = Utf8Impl.linearize(Color.blue(color));

        float[][] m = Utf8Impl.RGB_TO_XYZ;
        float x = (rLinear * m[0][0]) + (gLinear * m[0][1]) + (bLinear * m[0][2]);
        float y = (rLinear * m[1][0]) + (gLinear * m[1][1]) + (bLinear * m[1][2]);
        float z = (rLinear * m[2][0]) + (gLinear * m[2][1]) + (bLinear * m[2][2]);

        // XYZ to cone response
        float[][] cm = Utf8Impl.XYZ_TO_CONE;
        float r = (x * cm[0][0]) + (y * cm[0][1]) + (z * cm[0][2]);
        float gCone = (x * cm[1][0]) + (y * cm[1][1]) + (z * cm[1][2]);
        float b = (x * cm[2][0]) + (y * cm[2][1]) + (z * cm[2][2]);

        // Each cone response is scaled by its adaptation factor from the viewing conditions.
        float rC = r * vc.rgbD[0];
        float gC = gCone * vc.rgbD[1];
        float bC = b * vc.rgbD[2];

        float rAFact = (float) Math.pow((vc.fl * Math.abs(rC)) / 100.0, 0.42);
        float gAFact = (float) Math.pow((vc.fl * Math.abs(gC)) / 100.0, 0.42);
        float bAFact = (float) Math.pow((vc.fl * Math.abs(bC)) / 100.0, 0.42);
        // Compression keeps the sign and maps the magnitude into [0, 400). For instance, a factor
        // of 1 gives 400/28.13 ≈ 14.22.
        float rA = (Math.signum(rC) * 400.0f * rAFact) / (rAFact + 27.13f);
        float gA = (Math.signum(gC) * 400.0f * gAFact) / (gAFact + 27.13f);
        float bA = (Math.signum(bC) * 400.0f * bAFact) / (bAFact + 27.13f);

        // Redness-vs-greenness.
        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        // Yellowness-vs-blueness.
        float bb = (float) (rA + gA - 2.0 * bA) / 9.0f;

        // Auxiliary components.
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;

        // hue
        float atan2 = (float) Math.atan2(bb, a);
        // Radians to degrees conversion.
        float atanDegrees = (atan2 * 180.0f) / 3.1415927f;
        // Wraps the hue into [0, 360). For example, an atan2 result of -90 degrees becomes 270.
        float hue =
                atanDegrees < 0.0
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360 ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = (hue * 3.1415927f) / 180.0f;

        // achromatic response to color
        float ac = p2 * vc.nbb;

        // CAM16 lightness
        float j = 100.0f * (float) Math.pow(ac / vc.aw, vc.c * vc.z);

        // CAM16 chroma
        float huePrime = (hue < 20.14) ? hue + 360 : hue;
        float eHue = .25f * (float) (Math.cos(Math.PI * huePrime / 180.0 + 2.0) + 3.8);
        float p1 = eHue * 3846.1538f * vc.nc * vc.ncb;
        // t grows with the opponent magnitude sqrt(a² + b²) and shrinks as the auxiliary sum u
        // grows.
        float t = (p1 * (float) Math.sqrt(a * a + bb * bb)) / (u + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73) * (float) Math.pow(t, 0.9);
        float c = alpha * (float) Math.sqrt(j / 100.0);
        // Colorfulness.
        float colorM = c * vc.flRoot;

        // CAM16-UCS components
        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        float mP = (1.0f + 0.0228f * colorM);
        float mPLog = (43.85965f * (float) Math.log(mP));
        float mPLogCos = mPLog * (float) Math.cos(hueRadians);
        float mPLogSin = mPLog * (float) Math.sin(hueRadians);

        // Arguments follow constructor order, so J* and the cosine and sine parts of the
        // log-compressed colorfulness land in brightness, colorfulness and saturation.
        return new Cam16Color(hue, c, j, jstar, mPLogCos, mPLogSin);
    }

    /**
     * Builds a color from lightness J, chroma C and hue in degrees under the default conditions.
     * It derives J* and the hue-split parts from M = C × flRoot as fromInt does, and stores the
     * inputs unchanged.
     */
    public static Cam16Color fromJch(float lightness, float chroma, float hue) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float j = lightness;
        float c = chroma;
        float h = hue;

        float m = c * vc.flRoot;

        float hueRadians = (h * 3.1415927f) / 180.0f;

        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        float mPrime = 43.85965f * (float) Math.log(1.0 + 0.0228 * m);
        float mPrimeCos = mPrime * (float) Math.cos(hueRadians);
        float mPrimeSin = mPrime * (float) Math.sin(hueRadians);

        return new Cam16Color(hue, chroma, lightness, jstar, mPrimeCos, mPrimeSin);
    }
}
