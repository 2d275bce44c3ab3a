/*
 * Opens PlayerActivity on a local file and checks the screen in four cases: a file that is not a
 * ZIP archive, a missing file, licence-gated buttons pressed without a licence, and an EV ruler
 * drag that must be saved to "rp_settings".
 */
package lv.brivirio.rawplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * setup takes the activity through create, start and resume, so the open has already begun
     * when this returns.
     */
    private static PlayerActivity start(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
            .setData(Uri.fromFile(file));
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static File clip() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mcpro24fps.zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {'P', 'K', 3, 4});
        }
        return file;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("rp_settings", 0);
    }

    @Test
    public void aFileThatIsNoArchiveEndsItsOpenWithTheReadersReason() throws Exception {
        PlayerActivity activity = start(clip());
        assertEquals("clip.mcpro24fps.zip", activity.fileName);
        // The worker may have ended and cleared the field already, hence the null check before
        // joining for up to 5 s.
        Thread worker = activity.openThread;
        if (worker != null) worker.join(5000L);
        // Runs what the worker posted to the main thread, where the panel and the message are
        // updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.progressPanel.getVisibility());
        assertEquals(activity.getString(R.string.rp_view_err_start, "not a ZIP archive"), activity.messageView.getText().toString());
        assertNull(activity.openThread);
        assertEquals(0L, activity.nativeHandle);
    }

    @Test
    public void aFileThatIsGoneShowsTheStartErrorAndStartsNoWorker() {
        PlayerActivity activity = start(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.zip"));
        assertNull(activity.openThread);
        assertEquals(View.VISIBLE, activity.messageView.getVisibility());
        // Formatting with an empty reason gives the fixed prefix, so this check holds whatever
        // reason follows it.
        assertTrue(activity.messageView.getText().toString().startsWith(activity.getString(R.string.rp_view_err_start, "")));
    }

    @Test
    public void licensedControlsWithoutALicenceShowTheOfferAndChangeNothing() throws Exception {
        PlayerActivity activity = start(clip());
        boolean warp = activity.warpOn;
        activity.btnWarp.performClick();
        activity.btnUnlock.performClick();
        activity.btnLut.performClick();
        assertEquals(warp, activity.warpOn);
        assertFalse(prefs().contains("rp_view_warp"));
        assertNull(activity.decodeThread);
        // No activity was started for a result and no decode thread began, so none of the three
        // buttons took effect.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.no_store), activity.messageView.getText().toString());
    }

    @Test
    public void theEvRulerDraggedStoresTheEv() throws Exception {
        PlayerActivity activity = start(clip());
        activity.setEvPanelVisible(true);
        // Robolectric does not lay the ruler out on its own, so it gets an exact 800x100 size
        // before any touch.
        activity.evSlider.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        activity.evSlider.layout(0, 0, 800, 100);
        long t = SystemClock.uptimeMillis();
        // The drag goes from x 600 to x 200 in two 200 px steps along the ruler's vertical middle.
        activity.evSlider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 50, 0));
        activity.evSlider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 50, 0));
        activity.evSlider.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 50, 0));
        // Held still before the release, so the drag ends without a fling.
        activity.evSlider.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 200, 50, 0));
        activity.evSlider.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, 200, 50, 0));
        assertNotEquals(400, activity.evIndex);
        assertEquals(PlayerActivity.formatEv(activity.evIndex), activity.evSlider.label);
        // The default NaN fails the check if the key was never written.
        assertEquals(activity.getEvValue(), prefs().getFloat("rp_view_ev", Float.NaN), 0.0f);
    }
}
