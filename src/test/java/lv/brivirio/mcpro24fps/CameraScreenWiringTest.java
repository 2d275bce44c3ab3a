/*
 * Robolectric tests that launch the app with the camera permission granted and check how the
 * camera screen is wired once it opens. One test checks that its four clocks read the same
 * microseconds as the frame clock. The other checks that white balance presets saved beforehand
 * come back sorted by id. Both reach the screen through start(), which returns the launched
 * MainActivity's cameraFragment.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.ClockUtil;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenWiringTest {

    /**
     * Every call launches a fresh MainActivity, so each test starts from its own camera screen.
     */
    private static CameraActivity start() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        return activity.cameraFragment;
    }

    @Test
    public void audioAndRawTimestampsRunOnTheFramesElapsedRealtimeClock() {
        CameraActivity screen = start();
        // Moving the shadow clock 40 ms past its start means a clock stuck at the start time would
        // not match.
        ShadowSystemClock.advanceBy(Duration.ofMillis(40));
        // Nanoseconds divided by 1000 truncate to microseconds, so 40 ms later reads 40000 µs more
        // than the start.
        long frameClockUs = SystemClock.elapsedRealtimeNanos() / 1000L;
        assertEquals(frameClockUs, ClockUtil.nowUs(screen.recordingClock));
        assertEquals(frameClockUs, ClockUtil.nowUs(screen.timeSource));
        assertEquals(frameClockUs, ClockUtil.nowUs(screen.clock));
        assertEquals(frameClockUs, ClockUtil.nowUs(screen.rawClock));
    }

    @Test
    public void theOpenedCameraListsTheSavedWhiteBalancePresetsInIdOrder() {
        // The presets are written out of id order (110 before 102) and committed synchronously
        // before start(), so the screen reads them while it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("wb_presets", 0).edit()
                .putString("wb_preset_110", "110|Tungsten|3200").putString("wb_preset_102", "102|Shade|7000").commit();
        CameraActivity screen = start();
        assertEquals(Arrays.asList("102|Shade|7000", "110|Tungsten|3200"), screen.wbLabels);
        // The list of values begins with 0, followed by the preset ids in the same sorted order as
        // the labels.
        assertEquals(Arrays.asList(0, 102, 110), screen.wbValues.subList(0, 3));
    }
}
