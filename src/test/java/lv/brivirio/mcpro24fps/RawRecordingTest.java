/*
 * Checks which cameras DeviceProfile.collectCameraInfo puts into its RAW map, using Robolectric's
 * shadow camera manager and characteristics with hand-built stream configuration maps. A camera
 * without RAW capability and a RAW_SENSOR output is passed over, leaving both maps empty. A camera
 * that has them is entered before the native support probe runs. No native library is loaded here,
 * so the probe throws UnsatisfiedLinkError, and the test reads the map in the catch block to show
 * the entry came first.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class RawRecordingTest {

    @Test
    public void aCameraWithoutRawOutputIsLeftOutOfTheRawProfileBeforeTheNativeProbe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.addBackCamera(app);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Camera 0 is rewritten to claim only backward compatible capability and to offer a single
        // 0x22 output at 1920x1080; its minimum frame duration of 33,333,333 ns is about 30 frames
        // a second.
        shadowOf(cameras.getCameraCharacteristics("0")).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadowOf(cameras.getCameraCharacteristics("0")).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(
                new StreamConfiguration[]{new StreamConfiguration(0x22, 1920, 1080, false)},
                new StreamConfigurationDuration[]{new StreamConfigurationDuration(0x22, 1920, 1080, 33_333_333L)},
                new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        // Raw map types, since the method takes untyped maps; both maps are reused for the second
        // call, so camera 0 is checked again there.
        LinkedHashMap raw = new LinkedHashMap();
        LinkedHashMap gpuSources = new LinkedHashMap();

        // Camera 0 has a private output only: no entry, and mcpro-rec-lib is not asked.
        DeviceProfile.collectCameraInfo(cameras, raw, gpuSources);
        assertTrue(raw.isEmpty());
        assertTrue(gpuSources.isEmpty());

        // A RAW_SENSOR output is listed and then goes to the native support probe, which is absent here.
        CameraCharacteristics rawCamera = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Camera 1 declares RAW capability and offers a 4032x3024 RAW_SENSOR output beside the
        // 1920x1080 one, both at the same 30 fps duration.
        shadowOf(rawCamera).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{0, CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW});
        StreamConfiguration[] outputs = {new StreamConfiguration(ImageFormat.RAW_SENSOR, 4032, 3024, false),
                new StreamConfiguration(0x22, 1920, 1080, false)};
        StreamConfigurationDuration[] durations = {new StreamConfigurationDuration(ImageFormat.RAW_SENSOR, 4032, 3024, 33_333_333L),
                new StreamConfigurationDuration(0x22, 1920, 1080, 33_333_333L)};
        shadowOf(rawCamera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(outputs, durations,
                new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        shadowOf(cameras).addCamera("1", rawCamera);
        try {
            DeviceProfile.collectCameraInfo(cameras, raw, gpuSources);
            // Reaching fail() would mean the native probe was never called for camera 1.
            fail();
        } catch (UnsatisfiedLinkError nativeProbe) {
            // Camera 0 is still absent after the second pass, and camera 1's entry is already in
            // place when the probe throws.
            assertFalse(raw.containsKey("0"));
            assertTrue(raw.containsKey("1"));
        }
    }
}
