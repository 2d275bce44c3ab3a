/*
 * Covers starting the camera screen and a few of its lists under Robolectric. With permissions
 * granted, launch opens camera "0", runs a repeating preview at 30 fps and labels the resolution
 * 3840x2160. With the camera denied, the screen asks first and opens the camera only after a
 * granted result. Files of several kinds are created, and each type tab must list only its own.
 * Repeated scan results for one device must give one panel row.
 */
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

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    @Test
    public void launcherOpensTheCameraAndRepeatsAPreviewRequest() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS).get();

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
        // Denied before setup, so the screen's first start has to ask for the permission and
        // cannot open the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(activity);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertNull(activity.cameraFragment.cameraDevice);
        assertFalse(activity.cameraFragment.cameraOpened);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered directly, as the system would after the user grants, so the
        // screen goes on to open the camera and start preview.
        activity.onRequestPermissionsResult(asked.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        StartApp.settle(activity);
        assertNotNull(activity.cameraFragment.cameraDevice);
        assertTrue(activity.cameraFragment.previewRunning);
    }

    /**
     * A TreeSet makes the comparison ignore row order.
     */
    private static TreeSet<String> listedRows(CameraActivity screen) throws Exception {
        return new TreeSet<>(FileListJobsTest.names(FileListJobsTest.rows(screen)));
    }

    @Test
    public void fileTypeTabsListOnlyThatTypeOfRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        CameraActivity screen = activity.cameraFragment;
        // Each name is split at its first dot, so "e.mcpro24fps.zip" gives base "e" and extension
        // "mcpro24fps.zip".
        for (String name : new String[]{"a.mp4", "b.MOV", "c.jpg", "d.jpeg", "e.mcpro24fps.zip", "f.mcpro24fps.mxf", "g.zip", "h.txt"}) {
            FileListJobsTest.media(screen, name.substring(0, name.indexOf('.')), name.substring(name.indexOf('.') + 1), new byte[0]);
        }
        CameraActivity.fileListFileType = 0;
        screen.settings.showFilesList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filelist).getVisibility());
        // Type 0 lists the videos, matching .mp4 and .MOV regardless of case; g.zip and h.txt
        // never appear under any tab.
        assertEquals(new TreeSet<>(Arrays.asList("a.mp4", "b.MOV")), listedRows(screen));

        screen.fileTab.performClick();
        assertEquals(new TreeSet<>(Arrays.asList("e.mcpro24fps.zip", "f.mcpro24fps.mxf")), listedRows(screen));
        assertTrue(screen.fileTab.isActivated());
        screen.imageTab.performClick();
        assertEquals(new TreeSet<>(Arrays.asList("c.jpg", "d.jpeg")), listedRows(screen));
        assertFalse(screen.fileTab.isActivated());

        // The type already shown changes nothing: the list keeps the photos.
        screen.imageTab.performClick();
        assertEquals(2, screen.fileListContainer.getChildCount());
        // Only two photo rows remain after the repeated click, and the image tab's type 1 is saved
        // under "filelist_filetype".
        assertEquals(Integer.valueOf(1), screen.settingsStore.getIntPref("filelist_filetype", -1));
    }

    @Test
    public void aScannedBluetoothDeviceIsListedOnceInThePanel() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        android.bluetooth.BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        // The callback is built directly on the screen's settings, so no scan has to run.
        unnamed.BluetoothScanCallback scan = new unnamed.BluetoothScanCallback(activity.cameraFragment.settings);

        // The same device arrives twice with different RSSI and timestamp; the panel keeps one row
        // for it, tagged by its address.
        scan.onScanResult(1, new android.bluetooth.le.ScanResult(device, null, -50, 0L));
        scan.onScanResult(1, new android.bluetooth.le.ScanResult(device, null, -40, 1L));
        StartApp.settle(activity);

        android.view.ViewGroup panel = activity.findViewById(R.id.bluetooth_panel_content);
        assertEquals(1, panel.getChildCount());
        assertNotNull(panel.findViewWithTag("bt_device_aa_bb_cc_dd_ee_01"));
    }
}
