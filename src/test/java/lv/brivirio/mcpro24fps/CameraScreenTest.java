package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.camera2.CaptureRequest;

import java.io.File;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraScreenTest {

    private static void settle(MainActivity activity) {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(activity.cameraFragment.cameraThread.getLooper()).idle();
        }
    }

    @Test
    public void launcherOpensTheCameraAndRepeatsAPreviewRequest() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        StartApp.addBackCamera(app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);

        assertTrue(activity.isResumed());
        CameraActivity screen = activity.cameraFragment;
        assertNotNull(screen.cameraDevice);
        assertEquals("0", screen.cameraDevice.getId());
        assertTrue(screen.cameraOpened);
        assertNotNull(screen.captureSession);
        assertTrue(screen.previewRunning);
        CaptureRequest request = screen.previewRequestBuilder.build();
        assertEquals(Integer.valueOf(30), request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE).getUpper());
        assertEquals("3840x2160", screen.settings.resolutionLabel);
    }

    @Test
    public void withoutTheCameraPermissionItAsksAndOpensNoCameraUntilGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertNull(activity.cameraFragment.cameraDevice);
        assertFalse(activity.cameraFragment.cameraOpened);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle(activity);
        assertNotNull(activity.cameraFragment.cameraDevice);
        assertTrue(activity.cameraFragment.previewRunning);
    }

    @Test
    public void fileTypeButtonsListOnlyThatTypeOfRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        CameraSettingsController settings = activity.cameraFragment.settings;
        File dir = settings.recordingsDir();
        dir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.MOV", "c.jpg", "d.mcpro24fps.zip", "e.zip", "notes.txt"}) {
            new File(dir, name).createNewFile();
        }

        new unnamed.FileTypeClickListener(settings, "raw", false, (byte) 2).onClick(null);
        settle(activity);
        ListView list = activity.findViewById(R.id.filelist);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("d.mcpro24fps.zip"));

        new unnamed.FileTypeClickListener(settings, "video", false, (byte) 0).onClick(null);
        settle(activity);
        assertEquals(2, list.getAdapter().getCount());

        // The type already shown changes nothing: the list keeps the videos.
        new unnamed.FileTypeClickListener(settings, "video", false, (byte) 0).onClick(null);
        settle(activity);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, CameraActivity.fileListFileType);
    }

    @Test
    public void aScannedBluetoothDeviceIsListedOnceInThePanel() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        android.bluetooth.BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        unnamed.BluetoothScanCallback scan = new unnamed.BluetoothScanCallback(activity.cameraFragment.settings);

        scan.onScanResult(1, new android.bluetooth.le.ScanResult(device, null, -50, 0L));
        scan.onScanResult(1, new android.bluetooth.le.ScanResult(device, null, -40, 1L));
        settle(activity);

        android.view.ViewGroup panel = activity.findViewById(R.id.bluetooth_panel_content);
        assertEquals(1, panel.getChildCount());
        assertNotNull(panel.findViewWithTag("bt_device_aa_bb_cc_dd_ee_01"));
    }
}
