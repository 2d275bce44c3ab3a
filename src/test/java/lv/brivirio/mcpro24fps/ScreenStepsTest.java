package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CaptureRequest;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


/** The AE lock button, the frame rate's label, as a user sees them from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenStepsTest {

    @Test
    public void theAeLockButtonLocksAndReleasesExposure() {
        CameraActivity screen = StartApp.recordingScreen();
        View ae = screen.rootView.findViewById(R.id.ae_lock_button);
        assertFalse(ae.isSelected());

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
        assertEquals("FPS", fps.getText().toString());
        screen.rootView.findViewById(R.id.fps_cycle_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("FPS", fps.getText().toString());

    }
}
