/*
 * Walks the camera screen's controls in a landscape 800x480 dp layout with native graphics. Each
 * test starts from StartApp.recordingScreen, clicks or checks views, and idles the main looper
 * before reading views or the preview request builder. The info toggles set static showInfo
 * fields, which @After turns back off.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowLooper;

/** The AE lock button, the frame rate's label, the info bar and the lens list, as a user sees them from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenStepsTest {

    @Test
    public void theAeLockButtonLocksAndReleasesExposure() {
        CameraActivity screen = StartApp.recordingScreen();
        View ae = screen.rootView.findViewById(R.id.ae_lock_button);
        assertFalse(ae.isSelected());

        // Each click toggles both the button's selection and CONTROL_AE_LOCK on the preview
        // builder.
        ae.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ae.isSelected());
        assertEquals(true, screen.previewRequestBuilder.get(CaptureRequest.CONTROL_AE_LOCK));
        ae.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ae.isSelected());
        assertEquals(false, screen.previewRequestBuilder.get(CaptureRequest.CONTROL_AE_LOCK));
    }

    @Test
    public void theFrameRateLabelShowsFromTheStartAndAfterARateChange() {
        CameraActivity screen = StartApp.recordingScreen();
        TextView fps = screen.rootView.findViewById(R.id.fps_label);
        // The label reads "FPS" both before and after the rate is cycled, so it never shows the
        // rate number.
        assertEquals("FPS", fps.getText().toString());
        screen.rootView.findViewById(R.id.fps_cycle_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("FPS", fps.getText().toString());
    }

    @After
    public void infoItemsOff() {
        CameraActivity.showInfoFps = CameraActivity.showInfoResolution = CameraActivity.showInfoCodec = 0;
        CameraActivity.showInfoBitdepth = CameraActivity.showInfoMbps = 0;
    }

    @Test
    public void theInfoTogglesShowTheRecordingsSettingsInTheInfoBar() {
        CameraActivity screen = StartApp.recordingScreen();
        View bar = screen.rootView.findViewById(R.id.info_bar);
        TextView line = screen.rootView.findViewById(R.id.info_line);
        assertEquals(View.GONE, bar.getVisibility());

        int[] items = {R.id.check_info_fps, R.id.check_info_resolution, R.id.check_info_codec, R.id.check_info_bitdepth, R.id.check_info_mbps};
        // With all five items on, the line lists fps, resolution, codec, bit depth and Mbps in
        // that order, ending with a semicolon.
        for (int id : items) {
            ((CheckBox) screen.rootView.findViewById(id)).setChecked(true);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("30fps, 1920x1080, HEVC, 8-bit, 0Mbps;", line.getText().toString());

        ((CheckBox) screen.rootView.findViewById(R.id.check_info_codec)).setChecked(false);
        ShadowLooper.idleMainLooper();
        // Turning codec off removes only its part, and the separators between the remaining items
        // stay.
        assertEquals("30fps, 1920x1080, 8-bit, 0Mbps;", line.getText().toString());

        for (int id : items) {
            ((CheckBox) screen.rootView.findViewById(id)).setChecked(false);
        }
        ShadowLooper.idleMainLooper();
        // With every item off, the line is emptied and hidden, and the bar is hidden along with
        // it.
        assertEquals(View.GONE, line.getVisibility());
        assertEquals("", line.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theLensButtonListsTheCamerasMarksTheOpenOneAndAChosenLensOpensItsCamera() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Camera 1 copies camera 0's characteristics, so the lens list shows two entries.
        StartApp.addBackCamera(RuntimeEnvironment.getApplication());
        ((ShadowCameraManager) Shadow.extract(manager)).addCamera("1", manager.getCameraCharacteristics("0"));
        CameraActivity screen = StartApp.recordingScreen();
        View lensButton = screen.rootView.findViewById(R.id.lens_button);
        ViewGroup lenses = screen.rootView.findViewById(R.id.lens_list_layout);

        lensButton.performClick();
        assertTrue(lensButton.isSelected());
        assertEquals(View.VISIBLE, lenses.getVisibility());
        assertEquals(2, lenses.getChildCount());
        // Entries are labelled by camera id with a trailing dot, and only the open camera, 0, is
        // marked.
        assertEquals("0.", ((TextView) lenses.getChildAt(0)).getText().toString());
        assertTrue(lenses.getChildAt(0).isSelected());
        assertFalse(lenses.getChildAt(1).isSelected());

        // Picking the second entry opens camera 1 once settled, deselects the lens button and
        // hides the list.
        lenses.getChildAt(1).performClick();
        StartApp.settle(screen.mainActivity);
        assertEquals("1", screen.cameraDevice.getId());
        assertFalse(lensButton.isSelected());
        assertEquals(View.GONE, lenses.getVisibility());

        // Opened again it is built anew and marks the camera now open; a second click closes it.
        lensButton.performClick();
        assertEquals(2, lenses.getChildCount());
        assertTrue(lenses.getChildAt(1).isSelected());
        assertFalse(lenses.getChildAt(0).isSelected());
        lensButton.performClick();
        assertFalse(lensButton.isSelected());
        assertEquals(View.GONE, lenses.getVisibility());
    }
}
