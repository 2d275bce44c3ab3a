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
}
