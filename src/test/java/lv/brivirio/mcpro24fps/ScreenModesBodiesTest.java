/*
 * Drives the camera screen through recording scenarios under Robolectric. A helper registers
 * pass-through shadow video encoders, launches the app with only the camera permission, sets the
 * audio flag and clicks record. Each test then checks one behaviour of the running screen:
 * stopping by double tap, the muxer waiting for an audio track, the recorder profile check by size
 * and frame rate, and what the device profile keeps of the first-frame reader path. Static fields
 * such as doubleTapRecordingMode and DeviceProfile.instance are set directly by the tests.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import unnamed.GestureTouchListener;
import unnamed.TouchDispatcher;

@RunWith(RobolectricTestRunner.class)
public class ScreenModesBodiesTest {

    private static MainActivity recordingScreen(boolean withAudio) {
        // The codec config copies each input buffer to the output unchanged, with 1024-byte input
        // and output buffers.
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in));
        // Both HEVC and AVC get the same encoder, so whichever of the two the screen picks can
        // start.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC, passThrough);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough);
        // Without the microphone permission no audio encoder starts: the flag stands for the microphone.
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        // The flag is set before the record click, so the recording starts with or without the
        // audio path.
        activity.cameraFragment.audioRecording = withAudio;
        activity.findViewById(R.id.record_button).performClick();
        // Settling runs the work the click queued, so the screen is already recording when it is
        // returned.
        StartApp.settle(activity);
        return activity;
    }

    @Test
    public void aDoubleTapOnThePreviewWhileRecordingInModeOneStopsTheRecording() {
        MainActivity activity = recordingScreen(false);
        CameraActivity screen = activity.cameraFragment;
        assertTrue(screen.recording);
        // Mode 1 is set after recording has begun and before the tap, so the double tap is handled
        // as a stop.
        CameraActivity.doubleTapRecordingMode = 1;

        long now = SystemClock.uptimeMillis();
        MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // onDoubleTap must report the event as handled; the byte passed to TouchDispatcher selects
        // its behaviour.
        assertTrue(new TouchDispatcher(new GestureTouchListener(screen, screen.previewView), (byte) 1).onDoubleTap(tap));
        StartApp.settle(activity);
        // The stop is carried out on the camera thread. Its looper is idled for 500 ms of virtual
        // time so delayed steps run, and the settle calls on either side flush main-looper work.
        shadowOf(screen.cameraThread.getLooper()).idleFor(Duration.ofMillis(500));
        StartApp.settle(activity);

        assertFalse(screen.recording);
    }

    @Test
    public void withTheMicrophoneRecordingTheMuxerWaitsForTheAudioTrack() {
        CameraActivity screen = recordingScreen(true).cameraFragment;
        assertTrue(screen.recording);
        // Recording is on, yet the muxer has not started: it still waits for the audio track.
        assertFalse(screen.muxerStarted);

        // The audio encoder's format is in the muxer (EncoderCallback3's last step).
        screen.onAudioTrackAdded();

        assertTrue(screen.muxerStarted);
    }

    @Test
    public void aRecorderProfileNeedsTheSizeListedAtTheFrameRate() {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;

        // Only 1920x1080 at 30 fps passes. The same size at 60 fps fails, and so does an unlisted
        // size at 30 fps, so both the size and the rate must match.
        assertTrue(screen.isSupportedProfile(30, new Size(1920, 1080), CameraActivity.profile));
        assertFalse(screen.isSupportedProfile(60, new Size(1920, 1080), CameraActivity.profile));
        assertFalse(screen.isSupportedProfile(30, new Size(1000, 1000), CameraActivity.profile));
    }

    @Test
    public void theFirstFramesReaderPathIsKeptInTheDeviceProfileAndAFallbackKeepsNothing() throws Exception {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        // Any background profiling is joined first, so it cannot overwrite the instance or the
        // file written below.
        Thread profiling = DeviceProfile.profileThread;
        if (profiling != null) {
            profiling.join();
        }
        // Clearing the cached instance forces loadOrCreate to read the file written next.
        DeviceProfile.instance = null;
        java.io.File saved = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "mcpro_profile.json");
        try (java.io.FileWriter writer = new java.io.FileWriter(saved)) {
            // The file carries the build fingerprint in its key and an empty level1 section, so
            // the readerStat entries asserted below can only come from the recordFrame calls.
            writer.write("{\"format\": 1, \"key\": \"" + android.os.Build.FINGERPRINT + "#440001\", \"level1\": {}}");
        }
        DeviceProfile profile = DeviceProfile.loadOrCreate(RuntimeEnvironment.getApplication());

        // As FirstFrameChecker does: the reader made at stage 1 settled on the texture path.
        screen.recordFrame("4032x3024", 1, 0L, false, "tex");
        // A call with true and a null path records nothing for its size, as the last assertion
        // checks.
        screen.recordFrame("4000x3000", 1, 0L, true, null);

        Map stats = profile.getLevel1Section("readerStat");
        Map entry = (Map) stats.get("4032x3024");
        assertEquals("tex", entry.get("stage"));
        // The entry keeps both the path it settled on and the path it started with; initial holds
        // "ssbo" although the test never passes that value.
        assertEquals("ssbo", entry.get("initial"));
        assertFalse(stats.containsKey("4000x3000"));
    }
}
