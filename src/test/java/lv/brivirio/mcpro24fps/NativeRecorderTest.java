/*
 * Starts the recording screen with McproNative instrumented and shadowed by ShadowMcproNative. It
 * waits for the background device profiling and checks the profile file it writes. It then turns
 * RAW on and presses record. The press must reach the native recorder and be refused at the
 * raw_bundle right. The status line shows that refusal, the record button is left unselected, and
 * every media entry stays empty.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A device that has mcpro-rec-lib: its stand-in is opted in here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lv.brivirio.mcpro24fps.McproNative", shadows = ShadowMcproNative.class)
public class NativeRecorderTest {

    @Test
    public void theStartWritesTheDeviceProfileAndARawPressEndsAtTheRefusedLicence() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        Thread profiling = DeviceProfile.profileThread;
        // Profiling runs on its own thread, so the test joins it for up to 20 s before opening the
        // file; a null field skips the wait.
        if (profiling != null) profiling.join(20000);

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mcpro_profile.json");
        JSONObject profile = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertTrue(profile.getJSONObject("level1").has("gpuFreq"));

        // RAW is switched on before the record press so that the press takes the raw path.
        screen.activity.findViewById(R.id.raw_on).performClick();
        screen.activity.findViewById(R.id.record_button).performClick();
        // The start runs on the camera thread and reports back on the main looper, so both are
        // drained in this order before the state is read.
        shadowOf(screen.cameraThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        assertTrue(CameraActivity.isNativeRecorder());
        assertNull(screen.rawRecorder);
        assertEquals(View.VISIBLE, screen.statusText.getVisibility());
        assertTrue(screen.statusText.getText().toString(),
                screen.statusText.getText().toString().startsWith("nativeStartFd отказал (право raw_bundle"));
        assertFalse(screen.recordButton.isSelected());
        // Nothing was written into the recording's entry.
        for (byte[] written : FileListJobsTest.mediaFiles().values()) {
            assertEquals(0, written.length);
        }
    }
}
