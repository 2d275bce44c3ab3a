/*
 * Runs a DocumentTask for a row inside a list, with a collector set as the controller's
 * lastRequest, and then drives the layout listener the task leaves in collector.pending. While the
 * collector is open, a layout puts the row's pinned foreground back; once it is closed, the next
 * layout clears pending.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DocumentPinTest {

    @Test
    public void pinnedRowIsRepinnedOnLayoutUntilTheCollectorCloses() {
        CameraSettingsController controller = Robolectric.buildActivity(MainActivity.class).setup().get().cameraFragment.settings;
        UriCollector collector = new UriCollector(0);
        controller.lastRequest = collector;
        LinearLayout list = new LinearLayout(controller.activity.appContext);
        LinearLayout row = new LinearLayout(controller.activity.appContext);
        new DocumentTask(controller, collector, list, row, Uri.parse("content://x/1")).run();
        assertNotNull(collector.pending);
        Object pin = row.getForeground();
        assertNotNull(pin);

        // Clearing the foreground first lets the next assert show that the layout callback
        // restored the very same object.
        row.setForeground(null);
        collector.pending.onLayoutChange(list, 0, 0, 1, 1, 0, 0, 0, 0);
        assertSame(pin, row.getForeground());

        // With closed set, the same callback ends by leaving pending null instead of re-pinning.
        collector.closed = true;
        collector.pending.onLayoutChange(list, 0, 0, 1, 1, 0, 0, 0, 0);
        assertNull(collector.pending);
    }
}
