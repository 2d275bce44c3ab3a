/*
 * Checks three recording steps: the encoder size of a RAW recording, the per-channel peak the
 * microphone meters take from a PCM buffer, and the antibanding index saved when a RAW recording's
 * state step runs. The static settings these steps read are restored after each test.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordingPathsTest {

    @After
    public void staticSettingsBack() {
        // Static fields outlive a single test, so both are put back to their starting values.
        CameraActivity.bytesPerSample = 0;
        CameraActivity.antibandingIndex = -1;
    }

    @Test
    public void aRawRecordingStartsTheVideoEncoderAtThePreviewSize() {
        CameraActivity screen = StartApp.recordingScreen();
        screen.mainActivity.findViewById(R.id.raw_on).performClick();

        screen.mainActivity.findViewById(R.id.record_button).performClick();
        // The start runs on the camera thread and posts its UI step to the main looper, so the two
        // loopers are idled in that order.
        shadowOf(screen.cameraThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        // The recording's encoder is made at the preview size.
        MediaFormat format = screen.encoderA.getInputFormat();
        int[] previewSize = screen.getPreviewSize();
        assertEquals(previewSize[0], format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(previewSize[1], format.getInteger(MediaFormat.KEY_HEIGHT));
    }

    @Test
    public void theMicrophoneBufferGivesTheMetersTheLoudestSampleOfEachChannel() {
        CameraActivity screen = StartApp.recordingScreen();
        ByteBuffer pcm = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
        // Interleaved 16-bit stereo: the left channel gets 1000 and -8192, the right gets -16384
        // and 200. The loudest sample of each channel keeps its sign and is divided by 32768, so
        // -8192 gives -0.25 and -16384 gives -0.5.
        pcm.putShort((short) 1000).putShort((short) -16384).putShort((short) -8192).putShort((short) 200);

        CameraActivity.bytesPerSample = 2;
        screen.processAudio(0L, pcm, 8, false, 4, 0L, null);
        assertEquals(-0.25f, screen.leftSample, 1e-6f);
        assertEquals(-0.5f, screen.rightSample, 1e-6f);

        ByteBuffer floats = ByteBuffer.allocate(16).order(ByteOrder.nativeOrder());
        // With 4-byte samples the values are floats: left 0.1 and -0.3, right 0.7 and 0.2, so the
        // peaks are -0.3 and 0.7, sign kept.
        floats.putFloat(0.1f).putFloat(0.7f).putFloat(-0.3f).putFloat(0.2f);
        CameraActivity.bytesPerSample = 4;
        screen.processAudio(0L, floats, 16, false, 8, 0L, null);
        assertEquals(-0.3f, screen.leftSample, 1e-6f);
        assertEquals(0.7f, screen.rightSample, 1e-6f);
    }

    @Test
    public void theStateStepAfterARawRecordingSavesTheAntibandingOfTheCamera() {
        CameraActivity screen = StartApp.recordingScreen();
        CameraActivity.antibandingIndex = 2;

        // As the RAW recording's finish asks for it.
        screen.updateState(15);
        ShadowLooper.idleMainLooper();

        // The -1 default makes the check fail if nothing was written under the camera's key.
        assertEquals(2, unnamed.Prefs.getPrefs(screen.mainActivity).getInt("ab_" + CameraActivity.cameraKey, -1));
    }
}
