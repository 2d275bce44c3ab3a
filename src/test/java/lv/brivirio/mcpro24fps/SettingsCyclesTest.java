/*
 * Robolectric tests that build the screen's listeners and tasks directly from byte codes and call
 * onClick(null) or run() on them, with no view and no press. The results are read from
 * CameraActivity statics, screen fields, the preview request builder and the SharedPreferences
 * behind settingsStore. The @After method resets the statics these calls change.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.util.Size;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings panel's cycles and the request applies, driven through the listeners and tasks that the code gives them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCyclesTest {

    @After
    public void settingsBack() {
        CameraActivity.desqueezeRatio = 0f;
        CameraActivity.desqueezeCropMode = 0;
        CameraActivity.desqueezeScale = 0f;
        CameraActivity.dynamicRangeMode = null;
        CameraActivity.exposureMode = 0;
        CameraActivity.videoSize = null;
    }

    private static CameraActivity startScreen() {
        return StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
    }

    private static SharedPreferences prefs(CameraActivity screen) {
        // The settings store's target is read as SharedPreferences so the tests can check the raw
        // saved keys.
        return (SharedPreferences) screen.settingsStore.target;
    }

    @Test
    public void desqueezeProportionAndScaleButtonsStepTheirSettingsSaveThemAndShapeThePresetSize() {
        CameraActivity screen = startScreen();
        // The scale is set to 1 before the clicks so the scale steps start from a known value.
        CameraActivity.desqueezeScale = 1f;

        new unnamed.ButtonClickListener(screen, (byte) 8).onClick(null);
        new unnamed.ButtonClickListener(screen, (byte) 8).onClick(null);
        new unnamed.ButtonClickListener(screen, (byte) 9).onClick(null);
        new unnamed.ButtonClickListener(screen, (byte) 4).onClick(null);
        new unnamed.ButtonClickListener(screen, (byte) 10).onClick(null);
        new unnamed.ButtonClickListener(screen, (byte) 10).onClick(null);
        new unnamed.ButtonClickListener(screen, (byte) 11).onClick(null);

        // The seven clicks leave ratio 1.25, proportions 1 and scale 1.25, each also saved under a
        // key ending in the camera id.
        assertEquals(1.25f, CameraActivity.desqueezeRatio, 0f);
        assertEquals(1.25f, prefs(screen).getFloat("video_desqueeze_float_" + CameraActivity.cameraId, 0f), 0f);
        assertEquals(1, prefs(screen).getInt("video_proportions_" + CameraActivity.cameraId, 0));
        assertEquals(1.25f, prefs(screen).getFloat("video_scale_" + CameraActivity.cameraId, 0f), 0f);
        // 1920x1080 squeezed to 1920x812 by 1.33, then cropped to 16:9 at that height.
        assertEquals(new Size(1444, 812), screen.computeVideoSize(new Size(1920, 1080), 1, 1.33f, 0, 1, 1f));
        // With a ratio of 1 and a scale of 1 the size comes back unchanged at 1920x1080.
        assertEquals(new Size(1920, 1080), screen.computeVideoSize(new Size(1920, 1080), 1, 1f, 0, 1, 1f));
    }

    @Test
    public void bitsAndHdrButtonsSwitchTheSessionFlagsAndSaveThem() {
        CameraActivity screen = startScreen();
        boolean tenBit = screen.tenBit;

        new unnamed.ButtonActionListener(screen, (byte) 14).onClick(null);
        assertEquals(!tenBit, screen.tenBit);
        // The saved bit depth follows the new state: 10 when ten-bit was just switched on, 8 when
        // it was switched off.
        assertEquals(tenBit ? 8 : 10, prefs(screen).getInt("bits", 0));

        new unnamed.ButtonActionListener(screen, (byte) 12).onClick(null);
        assertTrue(screen.hdr10);
        new unnamed.ButtonActionListener(screen, (byte) 12).onClick(null);
        // A second press on code 12 moves from HDR10 to HLG and clears HDR10.
        assertTrue(screen.hlg);
        assertFalse(screen.hdr10);
        assertEquals(102, CameraActivity.dynamicRangeMode);
        new unnamed.ButtonActionListener(screen, (byte) 12).onClick(null);
        new unnamed.ButtonActionListener(screen, (byte) 13).onClick(null);
        assertTrue(screen.hlg);
        // After one more code 12 and a code 13, HLG is still on and 2 is saved under the camera's
        // hdr key.
        assertEquals(2, prefs(screen).getInt("hdr_" + CameraActivity.cameraId, 0));
        // Settling at the end lets work these clicks queued finish inside this test.
        StartApp.settle(screen.hostActivity);
    }

    @Test
    public void resolutionButtonsStepThroughTheCameraSizesWithinTheList() {
        CameraActivity screen = startScreen();
        CameraActivity.videoSize = new Size(1920, 1080);

        new unnamed.ButtonClickListener(screen, (byte) 2).onClick(null);
        assertEquals(new Size(3840, 2160), CameraActivity.videoSize);
        // At 3840x2160, the top of the list, a further step up keeps the size.
        new unnamed.ButtonClickListener(screen, (byte) 2).onClick(null);
        assertEquals(new Size(3840, 2160), CameraActivity.videoSize);
        new unnamed.ButtonClickListener(screen, (byte) 1).onClick(null);
        new unnamed.ButtonClickListener(screen, (byte) 1).onClick(null);
        // Two steps down from 3840x2160 reach 1280x720, and the width is saved under the camera's
        // key.
        assertEquals(new Size(1280, 720), CameraActivity.videoSize);
        assertEquals(1280, prefs(screen).getInt("width_" + CameraActivity.cameraId, 0));
    }

    @Test
    public void theExposureModeTaskPutsAutoOrAFlickerFreeShutterOnThePreviewRequest() {
        CameraActivity screen = startScreen();
        CaptureRequest.Builder builder = screen.previewRequestBuilder;

        CameraActivity.exposureMode = 2;
        new unnamed.ShowTask(screen.cameraSettings, (byte) 2).run();
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AE_MODE_OFF), builder.get(CaptureRequest.CONTROL_AE_MODE));
        // SENSOR_EXPOSURE_TIME is in nanoseconds, so 20,000,000 is 20 ms, or 1/50 s, set with
        // auto-exposure off.
        assertEquals(Long.valueOf(20_000_000L), builder.get(CaptureRequest.SENSOR_EXPOSURE_TIME));

        CameraActivity.exposureMode = 0;
        new unnamed.ShowTask(screen.cameraSettings, (byte) 2).run();
        // Mode 0 turns auto-exposure back on in the same builder.
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AE_MODE_ON), builder.get(CaptureRequest.CONTROL_AE_MODE));
    }

    @Test
    public void theFileListsStreamInfoGivesSizeRateAndRotationAndNothingWithoutInfo() {
        CameraSettingsController controller = startScreen().cameraSettings;
        // The array is sized so every index used below fits.
        long[] media = new long[NativeMuxer.INFO_SPS_RANGE + 1];
        media[NativeMuxer.INFO_WIDTH] = 3840;
        media[NativeMuxer.INFO_HEIGHT] = 2160;
        media[NativeMuxer.INFO_DURATION_MS] = 10_000;
        media[NativeMuxer.INFO_FRAME_COUNT] = 240;
        media[NativeMuxer.INFO_ROTATION] = 90;

        String[] info = controller.buildStreamInfo(10_000L, media);

        assertEquals("3840x2160", info[0]);
        assertEquals("0", info[1]);
        // The rate comes from the frames over the duration: 240 frames in 10,000 ms gives 24.
        assertEquals("24", info[2]);
        assertEquals("90", info[3]);
        // Without media info there is no result at all, only null.
        assertNull(controller.buildStreamInfo(10_000L, null));
    }
}
