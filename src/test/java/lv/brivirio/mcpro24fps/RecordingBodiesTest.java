/*
 * Runs single steps of the recording code directly against a screen from StartApp.recordingScreen.
 * Each test sets the fields a step reads and asserts on the fields it writes. The steps covered
 * are the stop path with no encoder output and its watchdog, the watchdog's starting byte count,
 * and the zoom wheel's clamp into the repeating request. The rest are the audio monitor's write
 * offset, the frame rate limit for a video size, and the comparison of RAW frame descriptions.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.hardware.camera2.CaptureRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Size;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncoderWatchdog;
import unnamed.MainFragmentAction;
import unnamed.UiActionRunnable;

@RunWith(RobolectricTestRunner.class)
public class RecordingBodiesTest {

    @Test
    public void aStopWithoutEncoderOutputFinishesTheVideoStreamAndTheWatchdogEnds() {
        CameraActivity screen = StartApp.recordingScreen();
        // A stop has been requested but no encoder output has arrived yet, which is the case this
        // step handles.
        screen.stopRequested = true;
        screen.encoderOutputReceived = false;

        // MainFragmentAction 22: the paused stop forces the end of the video stream.
        new MainFragmentAction(screen, (byte) 22).run();

        assertEquals(Boolean.TRUE, screen.streamFinished);
        // The watchdog is wired in by hand with the stop flags set; after streamFinished is set,
        // running it once must clear screen.stopWatchdog.
        EncoderWatchdog watchdog = new EncoderWatchdog(screen, new long[3], 8000L, 0L);
        screen.stopWatchdog = watchdog;
        screen.stopping = true;
        screen.stopStarted = true;
        watchdog.run();
        assertNull(screen.stopWatchdog);
    }

    @Test
    public void theStopWatchdogStartsFromTheBytesTheMuxerHasTaken() {
        CameraActivity screen = StartApp.recordingScreen();
        screen.writtenBytes = 123_456L;

        new UiActionRunnable(screen, (byte) 25).run();

        // The second sample of the watchdog placed in pollTask holds writtenBytes, so its progress
        // is counted from what the muxer had already taken.
        assertEquals(123_456L, ((EncoderWatchdog) screen.pollTask).samples[1]);
    }

    @Test
    public void aClampedWheelValueBecomesTheZoomOfTheRepeatingRequest() {
        CameraActivity screen = StartApp.recordingScreen();
        // The wheel value of 900 lies above upperLimit 500, so the step must store the clamped 500
        // in zoomValue.
        CameraActivity.upperLimit = 500L;
        CameraActivity.lowerLimit = -1L;
        CameraActivity.currentValue = 900L;
        core.AppState.maxZoom = 8f;
        try {
            new UiActionRunnable(screen, (byte) 27).run();

            assertEquals(Long.valueOf(500L), core.AppState.zoomValue);
            Float ratio = screen.previewRequestBuilder.get(CaptureRequest.CONTROL_ZOOM_RATIO);
            assertNotNull(ratio);
            // The expected ratio comes from the same DisplayUtils.computeZoomRatio with maxZoom 8
            // and the clamped 500, which checks that 500, not 900, reaches CONTROL_ZOOM_RATIO.
            assertEquals(unnamed.DisplayUtils.computeZoomRatio(8f, core.AppState.minZoom, core.AppState.zoomScale, core.AppState.wheelMax,
                    unnamed.DisplayUtils.toCurve(core.AppState.zoomCurve), 500L, core.AppState.cameraId, core.AppState.cameraInfo), ratio, 0.0001f);
        } finally {
            // These limits and zoom values are static, so they are restored even when an assertion
            // fails.
            CameraActivity.upperLimit = CameraActivity.lowerLimit = CameraActivity.currentValue = 0L;
            core.AppState.maxZoom = 1f;
            core.AppState.zoomValue = 0L;
        }
    }

    @Test
    public void theMonitorSkipsTheOldestBytesOfAChunkLongerThanItsBufferInWholeFrames() {
        CameraActivity screen = StartApp.recordingScreen();
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
        screen.audioBuffered = 4098;

        // The expected 5900 is 10,000 less the 4098 in audioBuffered, which gives 5902, cut down
        // to a multiple of the 4-byte 16-bit stereo frame. A 4000-byte chunk needs no skip and
        // gives 0.
        assertEquals(5900, screen.computeWriteOffset(track, 10_000));
        assertEquals(0, screen.computeWriteOffset(track, 4000));
    }

    @Test
    public void theFpsLimitIsTheFastestRateTheCameraGivesAtTheVideoSize() {
        CameraActivity screen = StartApp.recordingScreen();

        assertEquals(Integer.valueOf(30), screen.computeFpsLimit(CameraActivity.cameraId, screen.fpsKey, CameraActivity.frameRate,
                new Size(1920, 1080), null, null, null, null, CameraActivity.bitrateValue, false, null));
    }

    @Test
    public void aRawFrameIsDescribedAgainOnlyWhenItsSettingsOrSizeChange() {
        CameraActivity screen = StartApp.recordingScreen();
        // The list holds the frame's settings. Changing one setting (100 to 200) or the size must
        // give a non-null difference, while an equal description gives null.
        Object first = CameraActivity.buildFrameInfo(Arrays.asList(100, 10_000_000L), 4032, 3024);

        assertNull(screen.diffFrameInfo(first, CameraActivity.buildFrameInfo(Arrays.asList(100, 10_000_000L), 4032, 3024)));
        assertNotNull(screen.diffFrameInfo(first, CameraActivity.buildFrameInfo(Arrays.asList(200, 10_000_000L), 4032, 3024)));
        assertNotNull(screen.diffFrameInfo(first, CameraActivity.buildFrameInfo(Arrays.asList(100, 10_000_000L), 1920, 1080)));
    }
}
