/*
 * Runs once per frame. run converts each count to an intensity, packs the pixels row by row with
 * width pixels per row, builds a new ARGB bitmap, swaps it into the view and calls postInvalidate,
 * which may be called from any thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import lv.brivirio.mcpro24fps.HistogramView;

/**
 * Turns the per-column level counts of one preview frame into the waveform bitmap of the
 * histogram view: one bitmap column per preview column and 128 rows, brighter where more pixels
 * of the column sit at that level. luminance is set for the luma waveform, red, green and blue
 * for the RGB parade; the other arrays are null.
 */
public final class HistogramTask implements Runnable {
    public final HistogramView view;
    public final int height;
    public final int[] luminance;
    public final int width;
    public final int[] red;
    public final int[] green;
    public final int[] blue;

    public HistogramTask(HistogramView view, int height, int[] luminance, int width, int[] red, int[] green, int[] blue) {
        this.view = view;
        this.height = height;
        this.luminance = luminance;
        this.width = width;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** A count of a whole column maps to 255; the square root keeps sparse levels visible. */
    public final int intensity(int count) {
        // Example: height 100 and count 25 give sqrt(0.25) = 0.5, which rounds to 128; a count at
        // or above height is capped at 255.
        if (count <= 0 || this.height <= 0) {
            return 0;
        }
        return Math.min(255, (int) Math.round(255.0 * Math.sqrt(count / (double) this.height)));
    }

    @Override
    public final void run() {
        // Every count array in use must hold at least width * 128 entries, in the same order as
        // pixels.
        int[] pixels = new int[this.width * 128];
        for (int i = 0; i < pixels.length; i++) {
            if (this.luminance != null) {
                int v = intensity(this.luminance[i]);
                pixels[i] = Color.argb(v, 255, 255, 255);
            } else {
                int r = intensity(this.red[i]);
                int g = intensity(this.green[i]);
                int b = intensity(this.blue[i]);
                // Alpha follows the strongest channel, so a level that no channel reaches stays
                // fully transparent.
                pixels[i] = Color.argb(Math.max(r, Math.max(g, b)), r, g, b);
            }
        }
        this.view.waveformBitmap = Bitmap.createBitmap(pixels, this.width, 128, Bitmap.Config.ARGB_8888);
        this.view.postInvalidate();
    }
}
