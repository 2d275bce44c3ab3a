/*
 * Tests settings toggles and helpers on a launched screen whose capture session is
 * RecordingSession, so repeating requests can be inspected. The tests cover the legacy-API double
 * tap that reopens the camera, the pending camera restart held back while paused, and receiver
 * unregistering. They also cover the key-function spinner's stored pairs, the capture-mode label,
 * the focal length on the request, and the export and import buttons. closeScreen resets the
 * static cameraApi and focalLength, which two of the tests change.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.RecordingSession.class)
public class SettingsTogglesTest {
    private ActivityController<MainActivity> screenHost;

    private CameraActivity startScreen() {
        screenHost = StartApp.launch(Manifest.permission.CAMERA);
        return screenHost.get().cameraFragment;
    }

    @After
    public void closeScreen() {
        screenHost.pause().stop().destroy();
        // cameraApi and focalLength are static and must not keep this class's values in later
        // tests.
        CameraActivity.cameraApi = 0;
        CameraActivity.focalLength = null;
    }

    /**
     * Sends one touch event at the given time to a fixed point inside the view, then returns the
     * event to the pool.
     */
    private static void touch(View view, int action, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 5f, 5f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDoubleTapOnTheLegacyApiSwitchesToApiZeroReopensTheCameraAndSelectsBothLegacyButtons() {
        CameraActivity screen = startScreen();
        // Starts from API 1, so the double tap below must change it to 0.
        CameraActivity.cameraApi = 1;
        View legacy = screen.rootView.findViewById(R.id.text_api_legacy);

        long now = SystemClock.uptimeMillis();
        // Two 20 ms presses 100 ms apart make one double tap.
        touch(legacy, MotionEvent.ACTION_DOWN, now);
        touch(legacy, MotionEvent.ACTION_UP, now + 20);
        touch(legacy, MotionEvent.ACTION_DOWN, now + 100);
        touch(legacy, MotionEvent.ACTION_UP, now + 120);
        // The switch reopens the camera through work on the main and camera loopers, so both are
        // settled before the checks.
        StartApp.settle(screenHost.get());

        assertEquals(Integer.valueOf(0), CameraActivity.cameraApi);
        assertTrue(legacy.isSelected());
        assertTrue(screen.rootView.findViewById(R.id.menu_api_legacy).isSelected());
        // A non-null cameraDevice after settling shows the camera was opened again after the
        // switch.
        assertNotNull(screen.cameraDevice);
    }

    @Test
    public void aPendingCameraOpenRunsOnceOnTheUpdatersStepButNotWhilePaused() {
        CameraActivity screen = startScreen();
        // The camera is released first, so any cameraDevice seen later can only come from the
        // pending open.
        screen.settings.releaseCamera();
        screen.pendingRestart = true;
        screen.paused = true;
        // Updater step 2 must keep the restart pending while paused: no device opens and the flag
        // stays set.
        new unnamed.CameraUiUpdater(screen.settings, (byte) 2).run();
        StartApp.settle(screenHost.get());
        assertNull(screen.cameraDevice);
        assertTrue(screen.pendingRestart);

        screen.paused = false;
        // The same step after unpausing opens the camera once and clears the flag, so a repeated
        // step would not reopen it.
        new unnamed.CameraUiUpdater(screen.settings, (byte) 2).run();
        StartApp.settle(screenHost.get());
        assertNotNull(screen.cameraDevice);
        assertFalse(screen.pendingRestart);
    }

    @Test
    public void leavingTheBluetoothSourceUnregistersItsReceiverOnceAndThePauseStillUnregistersTheRest() {
        CameraActivity screen = startScreen();
        assertNotNull(screen.receivers[0]);
        // Called twice to show that the second call, with receivers[0] already null, does nothing
        // and does not fail.
        screen.settings.unregisterReceiverSafely();
        screen.settings.unregisterReceiverSafely();
        assertNull(screen.receivers[0]);
        // Pausing must still unregister the remaining receiver in slot 1.
        screenHost.pause();
        assertNull(screen.receivers[1]);
        // Resumed again so the @After pause, stop and destroy sequence starts from a resumed
        // activity.
        screenHost.resume();
    }

    @Test
    public void aKeysFunctionSpinnerListsThePairsInTheOrderItsListenerStoresThem() throws Exception {
        CameraActivity screen = startScreen();
        // One key config whose shortButton object is empty, so the listener's writes are the only
        // values in it.
        screen.settings.buttonConfigs = new JSONArray().put(new JSONObject().put("shortButton", new JSONObject()));
        Spinner spinner = new Spinner(screenHost.get());
        HashMap<String, Object> tag = new HashMap<>();
        tag.put("index", 0);
        // The tag tells the listener which config entry (index 0) and which kind of press (type 1)
        // to write.
        tag.put("type", 1);
        spinner.setTag(tag);

        screen.settings.setupFunctionSpinner(spinner);
        // The adapter must hold seven function pairs.
        assertEquals(7, spinner.getAdapter().getCount());
        // Selecting position 3 must store the pair 7 and 8 as funcDown and funcUp, and record 3
        // under selectedFunction in the tag.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 3, 3);

        JSONObject shortButton = ((JSONArray) screen.settings.buttonConfigs).getJSONObject(0).getJSONObject("shortButton");
        assertEquals(7, shortButton.getInt("funcDown"));
        assertEquals(8, shortButton.getInt("funcUp"));
        // functionIndex(7, 8) must map back to the position whose label is "7/8", so the list
        // order and the stored pairs stay in step.
        assertEquals("7/8", spinner.getAdapter().getItem(CameraSettingsController.functionIndex(7, 8)));
        assertEquals(3, tag.get("selectedFunction"));
    }

    @Test
    public void aPresetsCaptureModeNamesItsDepthItsGpuPathAndHighSpeedOnlyBeyondTheNormalOutput() {
        CameraActivity screen = startScreen();
        // At 30 fps, within the camera's top target range of 30, the label names only the 8-bit
        // depth.
        assertEquals("8-bit", screen.settings.resolveCaptureMode(8, "hevc", 0, 30, new Size(1920, 1080)));
        // 60 fps is above every target fps range backCamera lists (at most 30), so the label gains
        // "high speed" along with 10-bit and GPU.
        assertEquals("10-bit GPU high speed", screen.settings.resolveCaptureMode(10, "hevc", 1, 60, new Size(1920, 1080)));
    }

    @Test
    public void theChosenFocalLengthGoesOnTheRepeatingRequestOnlyWhenTheCameraListsIt() {
        CameraActivity screen = startScreen();
        // 5.0 is not among the camera's available focal lengths {4.3}, so the repeating request
        // must carry no focal length.
        CameraActivity.focalLength = 5.0f;
        screen.settings.updateFocalLength();
        assertNull(StartApp.RecordingSession.repeating.get(CaptureRequest.LENS_FOCAL_LENGTH));

        // 4.3 is listed, so it must appear on the repeating request.
        CameraActivity.focalLength = 4.3f;
        screen.settings.updateFocalLength();
        assertEquals(Float.valueOf(4.3f), StartApp.RecordingSession.repeating.get(CaptureRequest.LENS_FOCAL_LENGTH));
    }

    @Test
    public void theSettingsButtonsActionsHideAndShowTheExportAndImportButtons() {
        CameraActivity screen = startScreen();
        View export = screen.rootView.findViewById(R.id.export_settings_button);
        View importButton = screen.rootView.findViewById(R.id.import_settings_button);

        // Code 2 must hide both buttons and code 1 must show both again; the clicked view does not
        // decide which button changes.
        new unnamed.ActionClickListener2(screen, (byte) 2).onClick(export);
        assertEquals(View.GONE, export.getVisibility());
        assertEquals(View.GONE, importButton.getVisibility());

        new unnamed.ActionClickListener2(screen, (byte) 1).onClick(export);
        assertEquals(View.VISIBLE, export.getVisibility());
        assertEquals(View.VISIBLE, importButton.getVisibility());
    }
}
