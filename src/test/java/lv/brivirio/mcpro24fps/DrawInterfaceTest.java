/*
 * Renders DrawInterface into an ARGB bitmap and samples pixels to check the recording dot, the
 * level meter and the histogram. The view is given a surface and a 1920x1080 layout, then its
 * setters size and fill the indicators. setIndicatorsEnabled takes sixteen positional flags. The
 * tests keep the twelfth on and toggle the tenth for the dot, or turn on the fourth for the
 * histogram. Native graphics mode makes the canvas draw real pixels.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import core.DrawThread;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawInterfaceTest {

    /**
     * The bitmap takes the surface size set by layout, and drawFrame runs one frame on the calling
     * thread without starting the DrawThread.
     */
    private static Bitmap draw(DrawInterface view) {
        Bitmap bitmap = Bitmap.createBitmap(view.surfaceWidth, view.surfaceHeight, Bitmap.Config.ARGB_8888);
        new DrawThread(view, view.getHolder()).drawFrame(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsTheRecordingDotAndTheLevelThatItsSettersSet() {
        DrawInterface view = new DrawInterface(RuntimeEnvironment.getApplication(), null);
        view.surfaceCreated(view.getHolder());
        view.layout(0, 0, 1920, 1080);
        view.setRecSize(40.0F, 40.0F);
        view.setMeterVertical(false);
        view.setMeterSize(160.0F, 20.0F);
        // Sets the meter's first value to 0.5 (half the scale); the other three values are 0.
        view.setMeterValues(0.5F, 0, 0.0F, 0);
        view.setIndicatorsEnabled(false, false, false, false, false, false, false, false,
                false, false, false, true, false, false, false, false);

        Bitmap idle = draw(view);
        Rect rec = view.recRect;
        // With the tenth flag off, the centre of recRect stays fully transparent.
        assertEquals(0, Color.alpha(idle.getPixel(rec.centerX(), rec.centerY())));

        view.setIndicatorsEnabled(false, false, false, false, false, false, false, false,
                false, true, false, true, false, false, false, false);
        Bitmap recording = draw(view);
        rec = view.recRect;
        // The pixel 4 px inside the dot's left edge must be strongly red, with no green and mostly
        // opaque.
        int dot = recording.getPixel(rec.left + 4, rec.centerY());
        assertTrue(Color.red(dot) > 100 && Color.green(dot) == 0 && Color.alpha(dot) > 100);

        // Half of the 158 px scale is lit, green, on the first bar; the rest of it is not.
        Rect meter = view.meterRect;
        // The middle of the first bar lies at the meter's top plus its inset plus half a bar's
        // height.
        int barY = (int) (meter.top + view.meterInset + view.meterBarSize / 2.0F);
        // Half of the 158 px scale is 79 px, so x = 40 lies in the lit part and x = 120 beyond it.
        int lit = recording.getPixel(meter.left + 40, barY);
        int unlit = recording.getPixel(meter.left + 120, barY);
        assertTrue(Color.green(lit) > 100 && Color.red(lit) < Color.green(lit));
        // The unlit pixel must not be the bright green of the lit part.
        assertTrue(Color.green(unlit) < 200 || Color.red(unlit) > 100);
    }

    @Test
    public void drawsTheHistogramBarsWhereTheCountsAre() {
        DrawInterface view = new DrawInterface(RuntimeEnvironment.getApplication(), null);
        view.surfaceCreated(view.getHolder());
        view.layout(0, 0, 1920, 1080);
        // At 2 px per bin, a 254 px wide histogram places bin 65 at x = 130 and bin 20 at x = 40.
        view.setHistogramSize(254.0F, 100.0F);
        view.setIndicatorsEnabled(false, false, false, true, false, false, false, false,
                false, false, false, false, false, false, false, false);
        // A frame whose pixels all fall in bins 60 to 70, at the full scale of 512.
        for (int bin = 60; bin <= 70; bin++) {
            // A count of 512 in all three channels draws each bar to full height in white.
            view.redHistogram[bin] = 512;
            view.greenHistogram[bin] = 512;
            view.blueHistogram[bin] = 512;
        }
        Bitmap frame = draw(view);
        int x = (int) view.histogramX;
        int nearTop = (int) view.histogramY + 5;
        // Bins are 2 px apart: bin 65 is white up to the top, bin 20 only shows the background.
        int full = frame.getPixel(x + 130, nearTop);
        int empty = frame.getPixel(x + 40, nearTop);
        assertEquals(Color.WHITE, full);
        // The empty column shows the mostly opaque, not bright background.
        assertTrue(Color.red(empty) < 200 && Color.alpha(empty) > 100);
    }
}
