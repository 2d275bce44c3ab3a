/*
 * An immutable value set once in the constructor. toString formats it in the US locale, so the
 * decimal point is always a dot: 4000x3000, 6.4 by 4.8 mm, 26 mm gives "4000x3000 6.40x4.80 mm,
 * 26.0 mm eq.".
 */
package unnamed;

import java.util.Locale;

/** The sensor a white balance measurement runs on: pixel array, physical size and 35 mm equivalent focal length. */
public final class SensorInfo {
    public final int width;
    public final int height;
    public final double widthMm;
    public final double heightMm;
    public final double equivalentFocalMm;

    public SensorInfo(int width, int height, double widthMm, double heightMm, double equivalentFocalMm) {
        this.width = width;
        this.height = height;
        this.widthMm = widthMm;
        this.heightMm = heightMm;
        this.equivalentFocalMm = equivalentFocalMm;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%dx%d %.2fx%.2f mm, %.1f mm eq.", width, height, widthMm, heightMm, equivalentFocalMm);
    }
}
