/*
 * Runs separate screen update paths on a recording-ready screen and checks the views or request
 * keys they change. These are the mechanical zoom icons, the deferred flash and focus update, the
 * stop after an error, the mode button's default action, scene toggling, aperture, the EV label,
 * the recording time counter and PCM written into the audio encoder. Updates that post to the UI
 * are followed by idling the main looper. Some tests put the static fields they change back at
 * their end, but zoomMode and focusMode are left as set.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenUpdatesTest {

    @Test
    public void aMechanicalZoomChangeSelectsTheZoomIconsOnlyInZoomWheelMode() {
        CameraActivity screen = StartApp.recordingScreen();
        View zoomIcon = screen.rootView.findViewById(R.id.zoom_icon_b);

        CameraActivity.zoomMode = 1;
        // The argument differs from zoomSpeedState by one, and in zoom mode 1 both zoom icons
        // become selected.
        screen.onMechaZoomChanged(CameraActivity.zoomSpeedState + 1);
        ShadowLooper.idleMainLooper();
        assertTrue(zoomIcon.isSelected());
        assertTrue(screen.rootView.findViewById(R.id.zoom_icon_a).isSelected());

        CameraActivity.zoomMode = 0;
        // The same kind of change in mode 0 leaves icon b unselected.
        screen.onMechaZoomChanged(CameraActivity.zoomSpeedState + 1);
        ShadowLooper.idleMainLooper();
        assertFalse(zoomIcon.isSelected());
    }

    @Test
    public void theDeferredUpdateShowsTheFlashAndMarksTheFocusIconsInManualFocus() {
        CameraActivity screen = StartApp.recordingScreen();
        CameraActivity.focusMode = "manual";
        screen.flashAvailable = true;
        CameraActivity.flashEnabled = true;

        // Both runs pass true and false. The results differ only through focusMode, flashAvailable
        // and flashEnabled, set before each run.
        new unnamed.DeferredUpdateTask(screen, true, false).run();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.flashButton.isEnabled());
        assertTrue(screen.flashButton.isSelected());
        assertTrue(screen.rootView.findViewById(R.id.focus_icon_a).isActivated());

        // In auto focus icon b is not activated, and without flash available the flash button is
        // disabled.
        CameraActivity.focusMode = "auto";
        screen.flashAvailable = false;
        new unnamed.DeferredUpdateTask(screen, true, false).run();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.flashButton.isEnabled());
        assertFalse(screen.rootView.findViewById(R.id.focus_icon_b).isActivated());
        CameraActivity.flashEnabled = false;
    }

    @Test
    public void aMcproRecordingStoppedByAnErrorReturnsTheRecordControlsToIdle() {
        CameraActivity screen = StartApp.recordingScreen();
        // The record panel is shown first, so the stop can be seen hiding it.
        screen.updateRecordingUi(false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.recordPanel.getVisibility());

        // A stop with code 4 on a TaggedValue2 built with false hides the overlay and the panel
        // and deselects the record view.
        new unnamed.TaggedValue2(screen, false).onRecordingStopped(4);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.recordingOverlay.getVisibility());
        assertEquals(View.GONE, screen.recordPanel.getVisibility());
        assertFalse(screen.recordView.isSelected());
    }

    @Test
    public void theModeButtonsDefaultActionTurnsTheAutomaticControlModeBackOn() {
        CameraActivity screen = StartApp.recordingScreen();
        screen.previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_OFF);
        // Code 29 turns CONTROL_MODE from OFF back to AUTO on the preview builder.
        new unnamed.ButtonActionListener(screen, (byte) 29).onClick(screen.recordButton);
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_MODE_AUTO), screen.previewRequestBuilder.get(CaptureRequest.CONTROL_MODE));
    }

    @Test
    public void scenesToggleBetweenTheCamerasSceneModeAndAuto() {
        CameraActivity screen = StartApp.recordingScreen();
        // With night as the only scene, the first toggle turns scene mode on with night, and the
        // second returns to AUTO.
        screen.sceneModes = new int[]{CameraMetadata.CONTROL_SCENE_MODE_NIGHT};
        screen.toggleScenes();
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_MODE_USE_SCENE_MODE), screen.previewRequestBuilder.get(CaptureRequest.CONTROL_MODE));
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_SCENE_MODE_NIGHT), screen.previewRequestBuilder.get(CaptureRequest.CONTROL_SCENE_MODE));
        screen.toggleScenes();
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_MODE_AUTO), screen.previewRequestBuilder.get(CaptureRequest.CONTROL_MODE));

        // A camera that lists only DISABLED has no scene mode to turn on.
        screen.sceneModes = new int[]{CameraMetadata.CONTROL_SCENE_MODE_DISABLED};
        screen.toggleScenes();
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_MODE_AUTO), screen.previewRequestBuilder.get(CaptureRequest.CONTROL_MODE));
    }

    @Test
    public void theApertureKeysHandedOverGiveWayToTheCamerasAperture() {
        CameraActivity screen = StartApp.recordingScreen();
        // 4.0 is set first, so the check proves the action replaced it with the camera's first
        // listed aperture.
        screen.previewRequestBuilder.set(CaptureRequest.LENS_APERTURE, 4.0f);
        new unnamed.ShowTask(screen.settings, (byte) 12).run();
        assertEquals(screen.apertures[0], screen.previewRequestBuilder.get(CaptureRequest.LENS_APERTURE), 0f);
    }

    @Test
    public void theEvButtonShowsTheCompensationInStops() {
        CameraActivity screen = StartApp.recordingScreen();
        // Index 3 is shown as "+0.5": signed, in stops, with one decimal.
        CameraActivity.exposureIndex = 3;
        screen.setExposureButton();
        ShadowLooper.idleMainLooper();
        assertEquals("+0.5", screen.evLabel.getText().toString());
        CameraActivity.exposureIndex = 0;
    }

    @Test
    public void theRecordingLoopCountsTheRecordingsSeconds() {
        CameraActivity screen = StartApp.recordingScreen();
        screen.isRecording = true;
        // Started 5.5 s ago, the loop counts 5, so only whole seconds are kept.
        screen.recordingStartTime = System.currentTimeMillis() - 5_500L;
        new unnamed.RecorderTask(screen, (byte) 1).run();
        assertEquals(5, screen.recordingDuration);
        // Cleared so the flag does not carry over.
        screen.isRecording = false;
    }

    @Test
    public void pcmHandedToTheSampleWriterIsQueuedIntoTheAudioEncoderAtItsTime() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        android.media.MediaFormat format = android.media.MediaFormat.createAudioFormat(android.media.MediaFormat.MIMETYPE_AUDIO_AAC, 48_000, 2);
        format.setInteger(android.media.MediaFormat.KEY_BIT_RATE, 128_000);
        // The encoder is configured as 48 kHz stereo AAC at 128 kbit/s and started, so the writer
        // has input buffers to fill.
        screen.audioCodec = android.media.MediaCodec.createEncoderByType(android.media.MediaFormat.MIMETYPE_AUDIO_AAC);
        screen.audioCodec.configure(format, null, null, android.media.MediaCodec.CONFIGURE_FLAG_ENCODE);
        screen.audioCodec.start();

        // Writes 4 of the 8 wrapped bytes with a time of 1000 microseconds.
        new unnamed.SampleProcessor(screen, (byte) 4).write(java.nio.ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}), 4, 1_000L);
        android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
        int output = screen.audioCodec.dequeueOutputBuffer(info, 0);
        // The first output call may report a format change; one more call then returns the data
        // buffer.
        if (output == android.media.MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            output = screen.audioCodec.dequeueOutputBuffer(info, 0);
        }
        assertTrue(output >= 0);
        // The output has the size and time that were written.
        assertEquals(4, info.size);
        assertEquals(1_000L, info.presentationTimeUs);
        // Released here because the test created the codec itself.
        screen.audioCodec.release();
    }
}
