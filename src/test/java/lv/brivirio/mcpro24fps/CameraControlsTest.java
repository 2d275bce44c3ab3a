package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CameraCaptureSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppRuntimeUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraControlsTest {
    private ActivityController<MainActivity> screenHost;

    /** The screen closes its camera and image reader as Android would take it down. */
    @After
    public void closeScreen() {
        screenHost.pause().stop().destroy();
    }

    private static void settle(MainActivity activity) {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(activity.cameraFragment.cameraThread.getLooper()).idle();
        }
    }

    @Test
    public void theRecordButtonStartsARecordingSessionAndASecondClickStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        StartApp.addBackCamera(app);
        screenHost = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screenHost.get();
        settle(activity);
        CameraActivity screen = activity.cameraFragment;
        CameraCaptureSession previewSession = screen.captureSession;
        assertFalse(screen.recording);

        activity.findViewById(R.id.record_button).performClick();
        settle(activity);
        assertTrue(screen.recording);
        assertTrue(screen.isRecording);
        assertNotNull(screen.encoderA);
        assertEquals(AppRuntimeUtils.heightSpecB, screen.recordButton.textPaint.getColor());
        CameraCaptureSession recordingSession = screen.captureSession;
        assertNotSame(previewSession, recordingSession);

        // While recording (record mode 0) the same button stops it; the recorder closes the recording 500 ms later.
        activity.findViewById(R.id.record_button).performClick();
        settle(activity);
        assertFalse(screen.recording);
        assertFalse(screen.isRecording);
        assertEquals(AppRuntimeUtils.widthSpecA, screen.recordButton.textPaint.getColor());
        shadowOf(screen.cameraThread.getLooper()).idleFor(Duration.ofMillis(500));
        settle(activity);
        assertFalse(screen.recordingActive);
        assertTrue(screen.previewRunning);
        assertNotSame(recordingSession, screen.captureSession);
        assertNotNull(screen.captureSession);
    }

    @Test
    public void theViewPanelButtonsAndInfoTogglesActThroughTheirListeners() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);
        screenHost = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screenHost.get();
        settle(activity);

        activity.findViewById(R.id.btnWB).performClick();
        settle(activity);
        assertTrue(activity.findViewById(R.id.btnWB).isSelected());
        assertFalse(activity.findViewById(R.id.btnColor).isSelected());

        android.widget.CheckBox fps = activity.findViewById(R.id.check_info_fps);
        fps.setChecked(true);
        assertEquals(1, CameraActivity.showInfoFps);
        fps.setChecked(false);
        assertEquals(0, CameraActivity.showInfoFps);
    }
}
