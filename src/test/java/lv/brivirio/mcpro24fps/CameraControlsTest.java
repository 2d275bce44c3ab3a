/*
 * Launches the app through StartApp and clicks the camera screen's buttons to check their
 * listeners. The record button opens a new capture session and starts an encoder; a second click
 * stops recording, and the close posted to the camera thread's looper runs after 500 ms. Further
 * cases cover the white-balance and info toggles, the files list, a single photo request captured
 * by the Shots shadow, and opening and closing the Bluetooth panel. Each launch is taken down in
 * @After.
 */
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
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

import unnamed.AppRuntimeUtils;

@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {
    /**
     * Each test assigns this, and closeScreen takes it down afterwards.
     */
    private ActivityController<MainActivity> screenHost;

    /** The screen closes its camera and image reader as Android would take it down. */
    @After
    public void closeScreen() {
        screenHost.pause().stop().destroy();
    }

    @Test
    public void theRecordButtonStartsARecordingSessionAndASecondClickStopsIt() {
        screenHost = StartApp.launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        MainActivity activity = screenHost.get();
        CameraActivity screen = activity.cameraFragment;
        // Kept so the session opened for recording can be shown to replace it.
        CameraCaptureSession previewSession = screen.captureSession;
        assertFalse(screen.recording);

        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertTrue(screen.recording);
        assertTrue(screen.isRecording);
        assertNotNull(screen.encoderA);
        // The record button's text colour is AppRuntimeUtils.heightSpecB while recording and
        // widthSpecA after stopping.
        assertEquals(AppRuntimeUtils.heightSpecB, screen.recordButton.textPaint.getColor());
        CameraCaptureSession recordingSession = screen.captureSession;
        assertNotSame(previewSession, recordingSession);

        // While recording (record mode 0) the same button stops it; the recorder closes the recording 500 ms later.
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertFalse(screen.recording);
        assertFalse(screen.isRecording);
        assertEquals(AppRuntimeUtils.widthSpecA, screen.recordButton.textPaint.getColor());
        // Advances the camera thread's clock by the 500 ms delay so the posted close runs; after
        // it, preview is running again on a third session.
        shadowOf(screen.cameraThread.getLooper()).idleFor(Duration.ofMillis(500));
        StartApp.settle(activity);
        assertFalse(screen.recordingActive);
        assertTrue(screen.previewRunning);
        assertNotSame(recordingSession, screen.captureSession);
        assertNotNull(screen.captureSession);
    }

    @Test
    public void theViewPanelButtonsAndInfoTogglesActThroughTheirListeners() {
        screenHost = StartApp.launch(Manifest.permission.CAMERA);
        MainActivity activity = screenHost.get();

        activity.findViewById(R.id.btnWB).performClick();
        StartApp.settle(activity);
        // White balance and colour buttons are mutually exclusive: selecting one leaves the other
        // deselected.
        assertTrue(activity.findViewById(R.id.btnWB).isSelected());
        assertFalse(activity.findViewById(R.id.btnColor).isSelected());

        android.widget.CheckBox fps = activity.findViewById(R.id.check_info_fps);
        fps.setChecked(true);
        // The checkbox sets the static showInfoFps to 1 when checked and back to 0 when unchecked.
        assertEquals(1, CameraActivity.showInfoFps);
        fps.setChecked(false);
        assertEquals(0, CameraActivity.showInfoFps);

        DrawInterface overlay = activity.findViewById(R.id.draw_interface);
        // Cleared first, so the assertion shows that the curve toggle is what sets it again.
        overlay.needsRedraw = false;
        ((android.widget.CheckBox) activity.findViewById(R.id.check_info_curve)).setChecked(true);
        assertEquals(1, CameraActivity.showInfoCurve);
        assertTrue(overlay.needsRedraw);
    }

    /** The single requests the screen sends to the camera session. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class Shots extends ShadowCameraCaptureSessionImpl {
        /**
         * Static, so all session instances share it; it is cleared before the photo click so only
         * that click's requests count.
         */
        static final List<CaptureRequest> sent = new ArrayList<>();

        @Override @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            sent.add(request);
            return 1;
        }
    }

    @Test
    @Config(shadows = Shots.class)
    public void theFilesPhotoAndBluetoothButtonsActThroughTheirListeners() {
        screenHost = StartApp.launch(Manifest.permission.CAMERA);
        MainActivity activity = screenHost.get();
        CameraActivity screen = activity.cameraFragment;

        assertEquals(View.GONE, activity.findViewById(R.id.filelist).getVisibility());
        activity.findViewById(R.id.files_button).performClick();
        StartApp.settle(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filelist).getVisibility());

        Shots.sent.clear();
        activity.findViewById(R.id.photo_button).performClick();
        assertEquals(1, Shots.sent.size());
        // The photo click sends exactly one request, and its only target is the capture reader's
        // surface.
        assertEquals(java.util.Collections.singletonList(screen.captureReader.getSurface()), new ArrayList<>(Shots.sent.get(0).getTargets()));

        // The Bluetooth button opens its panel and, pressed again, closes it.
        activity.findViewById(R.id.bluetooth_button).performClick();
        StartApp.settle(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bluetooth_panel).getVisibility());
        assertTrue(screen.bluetoothButton.isSelected());
        activity.findViewById(R.id.bluetooth_button).performClick();
        StartApp.settle(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.bluetooth_panel).getVisibility());
        assertFalse(screen.bluetoothButton.isSelected());
    }
}
