/*
 * Tests DeviceProfile's JSON file in the app's files folder. A profile whose key the test builds
 * from this build's fingerprint is loaded and its reader stats updated, and a new MainActivity
 * reads them back. A profile under another key makes loadOrCreate go to native code, which fails
 * on the host. DeviceProfile's instance and profileThread are static and shared across tests. The
 * @Before step therefore waits for any profiling thread and clears the instance.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File file = new File(app.getFilesDir(), "mcpro_profile.json");

    /**
     * Joining the thread, when there is one, makes its file writes finish before the asserts or
     * the next test.
     */
    private static void profiled() throws InterruptedException {
        Thread running = DeviceProfile.profileThread;
        if (running != null) {
            running.join();
        }
    }

    @Before
    public void noProfileLoaded() throws InterruptedException {
        profiled();
        DeviceProfile.instance = null;
    }

    /**
     * The profile is the smallest one the test uses: format 1, the given key and an empty level1
     * section.
     */
    private void saved(String key) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"format\": 1, \"key\": \"" + key + "\", \"level1\": {}}");
        }
    }

    @Test
    public void aReaderStageIsWrittenAndTheScreenReadsItBackOnStart() throws Exception {
        saved(Build.FINGERPRINT + "#440001");
        DeviceProfile profile = DeviceProfile.loadOrCreate(app);
        // Two equal calls for 4032x3024 leave that reader at stage "tex" with a run count of 2.
        profile.updateReaderStat("4032x3024", "ssbo", "tex", 0, true);
        profile.updateReaderStat("4032x3024", "ssbo", "tex", 0, true);
        profile.updateReaderStat("4000x3000", "ssbo", "copy", 0, true);
        profile.updateReaderStat("4000x3000", "ssbo", "ssbo", 0, true);
        // After the updates no ".tmp" file is left beside the profile.
        assertFalse(new File(file.getPath() + ".tmp").exists());
        // Clearing the instance makes the activity's start read the profile from the file instead
        // of memory.
        DeviceProfile.instance = null;

        Robolectric.buildActivity(MainActivity.class).setup();
        profiled();

        Map<String, Object> stats = CameraActivity.getProfile().getLevel1Section("readerStat");
        Map stage = (Map) stats.get("4032x3024");
        assertEquals("tex", stage.get("stage"));
        // The count is compared as a Double, so the map read back from JSON holds it as one.
        assertEquals(2.0, stage.get("run"));
        // Back at its initial stage a reader has no entry.
        assertNull(stats.get("4000x3000"));
    }

    @Test
    public void aProfileOfOtherFirmwareIsRebuiltThroughTheNativeProbe() throws IOException {
        saved("other#440001");

        // The probe needs a native library that the host JVM cannot load, so the call fails and no
        // profile is installed.
        assertThrows(UnsatisfiedLinkError.class, () -> DeviceProfile.loadOrCreate(app));
        assertNull(CameraActivity.getProfile());
    }
}
