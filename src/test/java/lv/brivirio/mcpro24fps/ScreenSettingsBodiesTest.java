/*
 * Exercises settings code paths on a recording-ready screen from StartApp.recordingScreen. It
 * covers the raw frame queue size, the mode label, the exposure lock after a stop, the noise and
 * sharpen block for the renderer, stabilization support, the audio sample rate choice and bitrate
 * saving. Many of these settings live in static CameraActivity fields, so @After sets them back to
 * their defaults for the next test.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CaptureRequest;
import android.view.View;

import java.nio.FloatBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Prefs;
import unnamed.UiStateUpdateRunnable;

@RunWith(RobolectricTestRunner.class)
public class ScreenSettingsBodiesTest {

    @After
    public void staticSettingsBack() {
        CameraActivity.frameQueueSize = 15;
        CameraActivity.screenMode = 0;
        CameraActivity.customOffsets = false;
        CameraActivity.customRanges = false;
        CameraActivity.nrRadius = CameraActivity.nrStrength = CameraActivity.sharpenRadius = CameraActivity.sharpenStrength = 0f;
        CameraActivity.bitrateValue = 0;
    }

    @Test
    public void aRawRecordingQueuesTwoSecondsOfFrames() {
        CameraActivity screen = StartApp.recordingScreen();
        // Raw is chosen before the record click, so the recording sizes the packed frame queue for
        // raw.
        screen.mainActivity.findViewById(R.id.raw_on).performClick();

        screen.mainActivity.findViewById(R.id.record_button).performClick();
        // Recording setup touches both threads, so the camera looper is idled first and then the
        // main looper.
        shadowOf(screen.cameraThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        // 30 fps: the writer's queue takes 60 frames.
        assertEquals(60, screen.packedFrameQueue.remainingCapacity());
    }

    @Test
    public void theModeLabelNamesTheChosenScreenModeAndHidesAtSdr() {
        CameraActivity screen = StartApp.recordingScreen();
        UiStateUpdateRunnable showModeLabel = new UiStateUpdateRunnable(screen.uiUpdater, (byte) 8);

        // Mode 99 shows the label with the screen_mode_99 text; mode 0 hides it.
        CameraActivity.screenMode = 99;
        showModeLabel.run();
        assertEquals(View.VISIBLE, screen.modeLabel.getVisibility());
        assertEquals(screen.mainActivity.getString(R.string.screen_mode_99), screen.modeLabel.getText().toString());

        CameraActivity.screenMode = 0;
        showModeLabel.run();
        assertEquals(View.GONE, screen.modeLabel.getVisibility());
    }

    @Test
    public void aStopReleasesTheExposureLockThatTheRecordingTookButKeepsOneHeldBefore() {
        CameraActivity screen = StartApp.recordingScreen();

        screen.lockExposure();
        // Marking the lock as taken by the recording makes applyPostStopReset release it and clear
        // the mark.
        screen.exposureLockedByRecording = true;
        screen.applyPostStopReset();
        assertFalse(screen.previewRequestBuilder.get(CaptureRequest.CONTROL_AE_LOCK));
        assertFalse(screen.exposureLockedByRecording);

        // This time the mark stays false, so the lock counts as held before recording and survives
        // the reset.
        screen.lockExposure();
        screen.applyPostStopReset();
        assertTrue(screen.previewRequestBuilder.get(CaptureRequest.CONTROL_AE_LOCK));
    }

    @Test
    public void theNoiseAndSharpenWheelsReachTheRenderersNoiseBlock() {
        StartApp.recordingScreen();
        CameraActivity.nrRadius = 2f;
        CameraActivity.nrStrength = 0.5f;
        CameraActivity.sharpenRadius = 1f;
        CameraActivity.sharpenStrength = 0.25f;
        CameraActivity.customOffsets = true;
        CameraActivity.customRanges = false;
        // Cleared first so the later assertion proves that applySettings set it.
        CameraActivity.nrParamsDirty = false;

        CameraActivity.applySettings();

        // nrParams holds the noise-reduction radius and strength, then the sharpen radius and
        // strength, in that order.
        FloatBuffer params = (FloatBuffer) CameraActivity.nrParams;
        float[] values = new float[4];
        params.get(values);
        assertEquals(2f, values[0], 0f);
        assertEquals(0.5f, values[1], 0f);
        assertEquals(1f, values[2], 0f);
        assertEquals(0.25f, values[3], 0f);
        assertTrue(CameraActivity.nrParamsDirty);
        assertTrue(CameraActivity.nrBlockEnabled);
        // The pass flag copies secondaryNrActive, whatever that value is.
        assertEquals(CameraActivity.secondaryNrActive, CameraActivity.nrPassEnabled);
    }

    @Test
    public void stabilizationIsUsableOnlyWhereTheCameraOffersIt() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        // With the default shadow camera characteristics, stabilization is not available.
        assertFalse(CameraActivity.canUseStabilization());

        android.hardware.camera2.CameraManager cameras = screen.mainActivity.getSystemService(android.hardware.camera2.CameraManager.class);
        // Listing ON next to OFF on camera 0 is enough for canUseStabilization to return true,
        // without restarting the screen.
        shadowOf(cameras.getCameraCharacteristics("0")).set(android.hardware.camera2.CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES,
                new int[]{CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON});
        assertTrue(CameraActivity.canUseStabilization());
    }

    @Test
    public void theSavedSampleRateSelectsTheMicrophoneRateAndAnUnknownOneTheFirst() {
        CameraActivity screen = StartApp.recordingScreen();
        Prefs.getPrefs(screen.mainActivity).edit().putInt("audioSampleRate", 32000).commit();
        // 32000 is among the offered rates, so its index is selected.
        assertEquals(32000, screen.getSampleRates()[CameraActivity.selectInputIndex()]);

        Prefs.getPrefs(screen.mainActivity).edit().putInt("audioSampleRate", 22050).commit();
        // 22050 is not listed, so the index falls back to the first entry, 48000.
        assertEquals(48000, screen.getSampleRates()[CameraActivity.selectInputIndex()]);
    }

    @Test
    public void aPickedBitrateIsTakenAndSavedOnlyWhenItDiffers() {
        CameraActivity screen = StartApp.recordingScreen();
        CameraActivity.bitrateValue = 100;
        // 100 is saved first so the stored value differs from the pick.
        screen.settingsStore.saveBitrate();

        // 150 differs from the current 100, so it becomes the bitrate and is saved under
        // nibitrate.
        screen.applyBitrate(150, CameraActivity.bitrateValue);
        assertEquals(Integer.valueOf(150), CameraActivity.bitrateValue);
        assertEquals(150, (int) screen.settingsStore.getIntPref("nibitrate", 0));

        // The stored pref is now 7, while the current value is already 150. The same pick
        // therefore equals the current value, nothing is written, and 7 remains.
        Prefs.getPrefs(screen.mainActivity).edit().putInt("nibitrate", 7).commit();
        screen.applyBitrate(150, CameraActivity.bitrateValue);
        assertEquals(7, (int) screen.settingsStore.getIntPref("nibitrate", 0));
    }
}
