package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ScreenStateTest.RecordingSession.class)
public class ScreenStateTest {

    /** The stand-in camera's session, keeping the last repeating request it was given. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class RecordingSession extends ShadowCameraCaptureSessionImpl {
        static CaptureRequest repeating;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) throws CameraAccessException {
            repeating = request;
            return super.setRepeatingRequest(request, callback, handler);
        }
    }

    private static CameraActivity startScreen() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        return activity.cameraFragment;
    }

    @Test
    public void manualWhiteBalanceCorrectionReachesTheRepeatingRequest() {
        CameraActivity screen = startScreen();
        assertNull(RecordingSession.repeating.get(CaptureRequest.COLOR_CORRECTION_GAINS));

        // On the camera thread, as the white balance calibration runs it.
        screen.cameraHandler.post(() -> screen.uiUpdater.applyColorCorrection(false));
        shadowOf(screen.cameraThread.getLooper()).idle();

        CaptureRequest request = RecordingSession.repeating;
        assertEquals(Integer.valueOf(CameraMetadata.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX), request.get(CaptureRequest.COLOR_CORRECTION_MODE));
        assertNotNull(request.get(CaptureRequest.COLOR_CORRECTION_GAINS));
    }
}
