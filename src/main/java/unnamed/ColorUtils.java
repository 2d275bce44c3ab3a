/*
 * Converts CIE XYZ values (scaled so white is near 100) into a packed sRGB color. Also
 * alpha-composites one ARGB color over another, channel by channel, using integer arithmetic.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final int ZERO = 0;

    public static int xyzToRgb(double x, double y, double z) {
        // These are the XYZ-to-linear-sRGB matrix rows. Dividing by 100 brings a white near Y=100
        // to about 1.0 before companding.
        double r = (-0.4986d * z + (-1.5372d * y + 3.2406d * x)) / 100.0d;
        double g = (0.0415d * z + (1.8758d * y + -0.9689d * x)) / 100.0d;
        double b = (1.057d * z + (-0.204d * y + 0.0557d * x)) / 100.0d;
        // sRGB gamma companding
        double red = r > 0.0031308d ? Math.pow(r, 0.4166666666666667d) * 1.055d - 0.055d : r * 12.92d;
        double green = g > 0.0031308d ? Math.pow(g, 0.4166666666666667d) * 1.055d - 0.055d : g * 12.92d;
        double blue = b > 0.0031308d ? Math.pow(b, 0.4166666666666667d) * 1.055d - 0.055d : b * 12.92d;
        int iRound = (int) Math.round(red * 255.0d);
        // Each channel is scaled to 0–255, rounded and clamped, so out-of-gamut values saturate
        // instead of wrapping. For example, a red of 1.02 rounds to 260 and becomes 255.
        int iMin = iRound < 0 ? 0 : Math.min(iRound, 255);
        int iRound2 = (int) Math.round(green * 255.0d);
        int iMin2 = iRound2 < 0 ? 0 : Math.min(iRound2, 255);
        int iRound3 = (int) Math.round(blue * 255.0d);
        return Color.rgb(iMin, iMin2, iRound3 >= 0 ? Math.min(iRound3, 255) : 0);
    }

    public static int compositeColors(int top, int bottom) {
        int bottomAlpha = Color.alpha(bottom);
        int topAlpha = Color.alpha(top);
        // Output alpha is 255 minus the product of both transparencies. For example, two layers of
        // alpha 128 give 255 - 127*127/255 = 255 - 63 = 192.
        int outAlpha = 255 - (255 - topAlpha) * (255 - bottomAlpha) / 255;
        return Color.argb(outAlpha, blendChannel(Color.red(top), topAlpha, Color.red(bottom), bottomAlpha, outAlpha),
                blendChannel(Color.green(top), topAlpha, Color.green(bottom), bottomAlpha, outAlpha),
                blendChannel(Color.blue(top), topAlpha, Color.blue(bottom), bottomAlpha, outAlpha));
    }

    public static int blendChannel(int topChannel, int topAlpha, int bottomChannel, int bottomAlpha, int outAlpha) {
        // Two fully transparent inputs give an outAlpha of 0, and returning early avoids a
        // division by zero.
        if (outAlpha == 0) {
            return 0;
        }
        // The bottom channel is weighted by its alpha and the top's remaining transparency, the
        // top channel by its own alpha, and the sum is normalized by outAlpha. A top alpha of 255
        // returns topChannel unchanged.
        return ((255 - topAlpha) * (bottomChannel * bottomAlpha) + (topChannel * 255 * topAlpha)) / (outAlpha * 255);
    }
}
