/*
 * Robolectric tests of the camera screen's lifecycle and error paths: pause releases the camera
 * and resume opens it again, destroy ends the camera thread, the switch button steps through
 * camera IDs, a disconnect during recording stops it, and a LUT export to an unopenable file shows
 * an error toast. startScreen grants camera and audio permissions, makes sure the shadow camera
 * manager lists a camera, then builds and settles the activity. StartApp.settle follows each
 * action so queued work has finished before the fragment's fields are read.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.HandlerThread;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStateCallback;

@RunWith(RobolectricTestRunner.class)
public class ScreenFlowSweepTest {

    private static ActivityController<MainActivity> startScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // A back camera is added only when none is registered yet, so a test that already added
        // its own cameras keeps exactly that list.
        if (((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length == 0) {
            StartApp.addBackCamera(app);
        }
        // Robolectric's setup() runs the activity through create, start, post-create, resume and
        // visible in order.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StartApp.settle(controller.get());
        return controller;
    }

    @Test
    public void pausingReleasesTheCameraResumingOpensItAgainAndDestroyEndsTheCameraThread() throws Exception {
        ActivityController<MainActivity> controller = startScreen();
        CameraActivity screen = controller.get().cameraFragment;

        // After pause, the camera device must be null and the preview stopped; resume must reopen
        // camera "0" and restart the preview.
        controller.pause();
        StartApp.settle(controller.get());
        assertNull(screen.cameraDevice);
        assertFalse(screen.previewRunning);

        controller.resume();
        StartApp.settle(controller.get());
        assertEquals("0", screen.cameraDevice.getId());
        assertTrue(screen.previewRunning);

        // The thread is held before destroy because destroy clears the field; this reference lets
        // the test check that the thread itself stopped, not only that the field went null.
        HandlerThread cameraThread = screen.cameraThread;
        controller.pause().stop().destroy();
        assertNull(screen.cameraThread);
        assertFalse(cameraThread.isAlive());
    }

    @Test
    public void theSwitchButtonOpensTheNextCameraAndThenTheFirstAgain() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Camera "1" copies the characteristics of "0", and the test expects the switch to go from
        // 0 to 1 and then wrap back to 0.
        StartApp.addBackCamera(RuntimeEnvironment.getApplication());
        ((ShadowCameraManager) Shadow.extract(manager)).addCamera("1", manager.getCameraCharacteristics("0"));
        ActivityController<MainActivity> controller = startScreen();
        MainActivity activity = controller.get();

        activity.findViewById(R.id.switch_camera_button).performClick();
        StartApp.settle(activity);
        assertEquals("1", activity.cameraFragment.cameraDevice.getId());
        assertTrue(activity.cameraFragment.previewRunning);

        activity.findViewById(R.id.switch_camera_button).performClick();
        StartApp.settle(activity);
        assertEquals("0", activity.cameraFragment.cameraDevice.getId());
    }

    @Test
    public void aCameraLostDuringARecordingStopsTheRecordingAndClosesTheCamera() throws Exception {
        ActivityController<MainActivity> controller = startScreen();
        MainActivity activity = controller.get();
        CameraActivity screen = activity.cameraFragment;
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertTrue(screen.recording);

        // A fresh CameraStateCallback delivers the disconnect straight to the screen, as the
        // framework would; the main looper is then idled a second so delayed stop steps run before
        // the asserts.
        new CameraStateCallback(screen).onDisconnected(screen.cameraDevice);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        StartApp.settle(activity);

        assertFalse(screen.recording);
        assertFalse(screen.isRecording);
        assertNull(screen.cameraDevice);
        assertFalse(screen.cameraOpened);
    }

    @Test
    public void aLutExportWhoseFileCannotBeOpenedShowsTheExportError() throws Exception {
        ActivityController<MainActivity> controller = startScreen();
        MainActivity activity = controller.get();
        Intent save = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        // launchForResult records the intent with request code 1044; receiveResult later finds
        // that request through this same Intent object.
        activity.cameraFragment.launchForResult(1044, save);
        // The file lies under directories the test never creates, so opening it for writing fails
        // and the export takes its error path.
        File nowhere = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing/dir/preset.cube");

        shadowOf(activity).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(nowhere)));
        StartApp.settle(activity);

        // ShadowToast reports the latest toast, so the export error must be the last message
        // shown.
        assertEquals(activity.getString(R.string.error_lut_export), ShadowToast.getTextOfLatestToast());
    }
}
