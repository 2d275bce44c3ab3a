package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

/** A device that has mcpro-rec-lib: its stand-in is opted in here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lv.brivirio.mcpro24fps.McproNative", shadows = ShadowMcproNative.class)
public class NativeRecorderTest {

    @After
    public void videoCodecBack() {
        CameraActivity.videoCodec = "hevc";
    }

    /** The camera's outputs with a RAW_SENSOR output of the full sensor added. */
    private static void addRawOutput(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        List<StreamConfiguration> outputs = new ArrayList<>();
        List<StreamConfigurationDuration> durations = new ArrayList<>();
        for (int format : new int[]{0x22, ImageFormat.YUV_420_888, ImageFormat.RAW_SENSOR}) {
            Size[] sizes = format == ImageFormat.RAW_SENSOR ? new Size[]{new Size(4032, 3024)} : map.getOutputSizes(format);
            for (Size size : sizes) {
                outputs.add(new StreamConfiguration(format, size.getWidth(), size.getHeight(), false));
                durations.add(new StreamConfigurationDuration(format, size.getWidth(), size.getHeight(), 33_333_333L));
            }
        }
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(
                outputs.toArray(new StreamConfiguration[0]), durations.toArray(new StreamConfigurationDuration[0]),
                new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, false));
    }

    @Test
    public void theStartWritesTheDeviceProfileAndARawPressEndsAtTheRefusedLicence() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        Thread profiling = DeviceProfile.profileThread;
        if (profiling != null) profiling.join(20000);

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mcpro_profile.json");
        JSONObject profile = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertTrue(profile.getJSONObject("level1").has("gpuFreq"));

        addRawOutput(screen.characteristics);
        CameraActivity.videoCodec = "raw";
        screen.activity.findViewById(R.id.record_button).performClick();
        shadowOf(screen.cameraThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        assertTrue(CameraActivity.isNativeRecorder());
        assertNull(screen.rawRecorder);
        assertEquals(View.VISIBLE, screen.statusText.getVisibility());
        assertTrue(screen.statusText.getText().toString(),
                screen.statusText.getText().toString().startsWith("nativeStartFd отказал (право raw_bundle"));
        assertFalse(screen.recordButton.isSelected());
    }
}
