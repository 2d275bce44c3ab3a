package unnamed;

/**
 * Holder of several library roles: the string encoder chosen by kind (0 safe, 1 unsafe memory
 * access), the measurement library's table of internal and public event names, and the colour
 * constants of the material colour utilities.
 */
public final class Utf8Impl {
    public static final String[] SOURCE_NAMES = {"_f", "_v", "_iap", "_s", "_e", "_vs", "_cmp", "_ae", "_au", "_ui", "_ou"};
    public static final String[] TARGET_NAMES = {"first_open", "first_visit", "in_app_purchase", "session_start", "user_engagement", "screen_view", "campaign_details", "app_exception", "app_update", "app_remove", "os_update"};

    // Linear sRGB (D65) to XYZ, rows X, Y, Z
    public static final float[][] RGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};
    // XYZ to the cone responses of CAM16, and back
    public static final float[][] XYZ_TO_CONE = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] CONE_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};

    public final byte kind;

    public Utf8Impl(byte kind) {
        this.kind = kind;
    }

    // The name at the same index of to, or null when from does not hold the name
    public static String mapName(String name, String[] from, String[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }

    // An 8-bit sRGB component as linear light, 0 to 100
    public static float linearize(int component) {
        float normalized = component / 255.0f;
        if (normalized <= 0.040449936f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /** The white balance gamut of a saved preset as its info line shows it, with or without its label. */
    public static String describeGamut(int gamut, boolean withLabel) {
        return withLabel ? "Gamut: " + gamut : String.valueOf(gamut);
    }
}
