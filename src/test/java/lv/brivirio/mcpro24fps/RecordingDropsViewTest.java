/*
 * Draws RecordingDropsView into a real bitmap and reads one pixel of its drops box. The box must
 * be grey before any drop, red after setDrops, and grey again after reset.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingDropsViewTest {

    /**
     * NATIVE graphics mode makes Robolectric actually render the canvas, so getPixel returns drawn
     * colours; the pixel at (197, 3) is near the top right corner of the 200x40 view.
     */
    private static int boxPixel(RecordingDropsView view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(197, 3);
    }

    @Test
    public void theDropsBoxTurnsRedOnTheFirstCountAndGreyAgainOnReset() {
        RecordingDropsView view = new RecordingDropsView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 40);

        int idle = boxPixel(view);
        assertTrue(Color.alpha(idle) > 100 && Color.red(idle) == Color.green(idle));

        view.setDrops(12);
        int dropped = boxPixel(view);
        assertTrue(Color.red(dropped) > 100 && Color.green(dropped) == 0);

        view.reset();
        int again = boxPixel(view);
        assertTrue(Color.red(again) == Color.green(again) && Color.red(again) > 100);
    }
}
