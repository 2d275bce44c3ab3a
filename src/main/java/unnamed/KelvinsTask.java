/*
 * run divides the channel totals by pixelCount and passes the means to kelvinsOf, then updates the
 * view's text only when the rounded result differs from the one shown last.
 */
package unnamed;

import lv.brivirio.mcpro24fps.KelvinsView;

/**
 * Estimates the colour temperature of the sampled pixels for the kelvins view: the mean of the
 * linear RGB weights goes through the sRGB (D65) to XYZ matrix, and McCamy's formula turns the
 * chromaticity into kelvins, rounded to 50 K.
 */
public final class KelvinsTask implements Runnable {
    public final KelvinsView view;
    public final double totalR;
    public final long pixelCount;
    public final double totalG;
    public final double totalB;

    public KelvinsTask(KelvinsView view, double totalR, long pixelCount, double totalG, double totalB) {
        this.view = view;
        this.totalR = totalR;
        this.pixelCount = pixelCount;
        this.totalG = totalG;
        this.totalB = totalB;
    }

    public static int kelvinsOf(double r, double g, double b) {
        double x = 0.4124 * r + 0.3576 * g + 0.1805 * b;
        double y = 0.2126 * r + 0.7152 * g + 0.0722 * b;
        double z = 0.0193 * r + 0.1192 * g + 0.9505 * b;
        // An all-zero or negative input returns 0 instead of dividing by zero.
        double sum = x + y + z;
        if (sum <= 0.0) {
            return 0;
        }
        double cx = x / sum;
        double cy = y / sum;
        double n = (cx - 0.3320) / (0.1858 - cy);
        // Example: r = g = b = 1 gives chromaticity x 0.3127 and y 0.3290, n 0.1346 and about 6504
        // K, which is shown as 6500.
        double cct = 449.0 * n * n * n + 3525.0 * n * n + 6823.3 * n + 5520.33;
        return (int) (Math.round(cct / 50.0) * 50L);
    }

    @Override
    public final void run() {
        // With no sampled pixels there is no update at all, and the view keeps its last value.
        if (this.pixelCount <= 0) {
            return;
        }
        int kelvins = kelvinsOf(this.totalR / this.pixelCount, this.totalG / this.pixelCount, this.totalB / this.pixelCount);
        KelvinsView view = this.view;
        view.kelvins = kelvins;
        // kelvins is stored every time, but the text is measured and redrawn only when the value
        // changes.
        if (kelvins != view.lastKelvins) {
            view.lastKelvins = kelvins;
            String text = kelvins + "K";
            view.textPaint.getTextBounds(text, 0, text.length(), view.textBounds);
            view.text = text;
            view.postInvalidate();
        }
    }
}
