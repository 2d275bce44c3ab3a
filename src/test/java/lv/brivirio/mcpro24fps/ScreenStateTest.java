/*
 * Checks that a manual white balance correction run on the camera thread reaches the repeating
 * request seen by the StartApp.RecordingSession shadow. The correction is posted to cameraHandler
 * and the camera looper is idled. The last repeating request must then carry transform-matrix
 * color correction mode and gains.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.RecordingSession.class)
public class ScreenStateTest {

    private static CameraActivity startScreen() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        return activity.cameraFragment;
    }

    @Test
    public void manualWhiteBalanceCorrectionReachesTheRepeatingRequest() {
        CameraActivity screen = startScreen();
        // A fresh screen sends no gains, so any gains found later come from the correction.
        assertNull(StartApp.RecordingSession.repeating.get(CaptureRequest.COLOR_CORRECTION_GAINS));

        // On the camera thread, as the white balance calibration runs it.
        screen.cameraHandler.post(() -> screen.uiUpdater.applyColorCorrection(false));
        // Idling the camera looper runs the posted correction, so the request read below is the
        // one it sent.
        shadowOf(screen.cameraThread.getLooper()).idle();

        CaptureRequest request = StartApp.RecordingSession.repeating;
        assertEquals(Integer.valueOf(CameraMetadata.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX), request.get(CaptureRequest.COLOR_CORRECTION_MODE));
        assertNotNull(request.get(CaptureRequest.COLOR_CORRECTION_GAINS));
    }
}
