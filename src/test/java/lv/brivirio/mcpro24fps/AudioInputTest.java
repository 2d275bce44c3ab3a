/*
 * Covers CameraActivity's microphone monitoring loop. Robolectric's shadow AudioRecord reads from
 * a scripted source, and every AudioTrack write is copied into played. scoConnected builds the
 * screen, installs the source, then broadcasts a connected Bluetooth SCO state, which starts
 * monitoring. The three cases are samples passed through to the track, a wired-headset plug-in
 * stopping the loop, and a failed read ending it. audioInput and audioSource are static and
 * outlive a test, so @After resets them.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioInputTest {

    /**
     * The listener runs on the audio thread while assertions read on the test thread, so every
     * access to played holds its lock.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private CameraActivity screen;
    /**
     * volatile because the source provider assigns it on the thread that creates the record, and
     * the test thread reads it.
     */
    private volatile android.media.AudioRecord microphone;

    @After
    public void stopMonitoring() {
        // screen stays null if a test failed before scoConnected assigned it.
        if (screen != null) {
            screen.controls.stopMonitoring();
        }
        ShadowAudioTrack.removeAudioDataListener(listener);
        ShadowAudioRecord.clearSource();
        CameraActivity.audioInput = 0;
        CameraActivity.audioSource = MediaRecorder.AudioSource.CAMCORDER;
    }

    /** Starts the screen, feeds the microphone from source, and lets a Bluetooth SCO connection reach the screen's receiver. */
    private Application scoConnected(ShadowAudioRecord.AudioRecordSource source) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        StartApp.addBackCamera(app);
        screen = Robolectric.buildActivity(MainActivity.class).setup().get().cameraFragment;
        // Runs what setup posted before the provider is installed, so only records created
        // afterwards by monitoring get the scripted source.
        ShadowLooper.idleMainLooper();
        // Besides handing out the source, the provider keeps the record it was called for, so its
        // source, rate, channels and encoding can be asserted.
        ShadowAudioRecord.setSourceProvider(record -> {
            microphone = record;
            return source;
        });
        ShadowAudioTrack.addAudioDataListener(listener);
        app.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        ShadowLooper.idleMainLooper();
        return app;
    }

    /**
     * Polls up to 1000 times at 10 ms, about 10 s in all, and returns silently on timeout, which
     * leaves the assertions that follow to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aRouteChangeRestartsMonitoringWhichPlaysTheMicrophoneOnTheMonitorTrack() throws Exception {
        scoConnected(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (byte) (i + 1);
                }
                return size;
            }
        });

        // Eight bytes are two frames: stereo 16-bit is 2 channels × 2 bytes = 4 bytes a frame, and
        // each read fills bytes 1, 2, 3, 4.
        waitFor(() -> played.size() >= 8);
        byte[] bytes;
        synchronized (played) {
            bytes = played.toByteArray();
        }
        // One 16-bit stereo frame a read, the samples as the microphone gave them.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 1, 2, 3, 4}, Arrays.copyOf(bytes, 8));
        // The microphone is the detected source, stereo 16-bit at the preferred rate.
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, microphone.getAudioSource());
        assertEquals(48000, microphone.getSampleRate());
        assertEquals(2, microphone.getChannelCount());
        assertEquals(android.media.AudioFormat.ENCODING_PCM_16BIT, microphone.getAudioFormat());
        assertTrue(CameraActivity.audioRunning);
    }

    @Test
    public void aWiredHeadsetTakingTheInputBackFromScoStopsMonitoring() throws Exception {
        Application app = scoConnected(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each read reports success without writing data, which only keeps the loop
                // running until the plug-in.
                return size;
            }
        });
        // The thread is captured before the broadcast because the screen may clear audioThread
        // once the loop ends.
        Thread loop = screen.audioThread;
        // Sets input 4, the state from which the headset plug-in is expected to take the input
        // back.
        CameraActivity.audioInput = 4;

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();

        // The bounded join makes a loop that never ends fail the assertion instead of hanging the
        // run.
        loop.join(10_000);
        assertFalse(loop.isAlive());
        assertFalse(CameraActivity.audioRunning);
        assertNull(screen.audioTrack);
        assertFalse(app.getSystemService(AudioManager.class).isBluetoothScoOn());
    }

    @Test
    public void aFailedMicrophoneReadEndsTheLoopAndClearsTheAudioThread() throws Exception {
        java.util.concurrent.atomic.AtomicInteger reads = new java.util.concurrent.atomic.AtomicInteger();
        scoConnected(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
        });

        waitFor(() -> reads.get() > 0 && screen.audioThread == null);
        // One read shows that the loop ends on the first error code rather than retrying, and
        // nothing reaches the track.
        assertEquals(1, reads.get());
        assertNull(screen.audioThread);
        assertFalse(CameraActivity.audioRunning);
        assertEquals(0, played.size());
    }
}
