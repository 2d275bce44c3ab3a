/*
 * Robolectric tests that start a recording screen, press its controls and read back the repeating
 * capture request, the stored settings, view state and static fields. StartApp.RecordingSession
 * shadows the capture session and keeps the last repeating request, which requested() reads by
 * key; stored() reads the screen's settings store. press() clicks a view and then drains the
 * screen's executors, the main looper and the camera thread's looper, so work a click hands on
 * from thread to thread is done before the asserts. Presses write static fields of CameraActivity,
 * core.AppState and CameraSettingsController, so resetStatics puts them back after every test.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings controls of settings_controls pressed from the start: the camera's request, the stored settings, the panels, and the inputs the code refuses or clamps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.RecordingSession.class)
public class SettingsControlsTest {
    /**
     * Set by each test from StartApp.recordingScreen; JUnit makes a new instance per test, so it
     * stays null when a test fails before that call.
     */
    private CameraActivity screen;

    /**
     * These statics are written by presses and outlive the screen, so leaving them set would
     * change the starting state of the next test.
     */
    @After
    public void resetStatics() {
        CameraActivity.exposureIndex = 0;
        CameraActivity.exposureMode = 0;
        CameraActivity.clippingBugfix = 0;
        CameraActivity.saturationType = 0;
        CameraActivity.desqueezeOn = 0;
        CameraActivity.colorRange = 0;
        CameraActivity.colorRangeSetting = 0;
        CameraActivity.flashEnabled = false;
        CameraActivity.desqueezeRatio = 0f;
        CameraActivity.desqueezeAxis = 0;
        CameraActivity.showInfoFps = CameraActivity.showInfoResolution = CameraActivity.showInfoCodec = 0;
        CameraActivity.showInfoBitdepth = CameraActivity.showInfoMbps = 0;
        // The audio source and the ShadowAudioRecord provider are put back because the audio test
        // installs a provider and switches the source.
        CameraActivity.audioSource = android.media.MediaRecorder.AudioSource.CAMCORDER;
        org.robolectric.shadows.ShadowAudioRecord.clearSource();
        // Monitoring is stopped only when a screen was started; without a screen there is nothing
        // to stop and the null check avoids an exception here.
        if (screen != null) {
            screen.controls.stopMonitoring();
        }
        CameraActivity.wbListMode = 0;
        CameraActivity.wbGamut = 0;
        CameraActivity.frameRate = 30;
        // Two separate focus mode fields are reset, each to its own start value.
        CameraActivity.focusMode = "touch";
        core.AppState.focusMode = "auto";
        CameraActivity.focusWheelMode = 0;
        CameraActivity.zoomMode = 0;
        core.AppState.wheelMode = 0;
        CameraActivity.bitrateValue = 0;
        CameraActivity.previewLutType = 0;
        CameraActivity.cycleState = 0;
        CameraActivity.positionX = 0;
        CameraActivity.positionY = 0;
    }

    private void press(int id) {
        View view = screen.rootView.findViewById(id);
        // performClick returns true only when a click listener ran, so a control with no listener
        // fails here instead of silently doing nothing.
        assertTrue(view.performClick());
        // Three rounds let work pass along a chain, for example a background task that posts to
        // the UI thread, which in turn posts to the camera thread; each round runs what the round
        // before posted.
        for (int i = 0; i < 3; i++) {
            finish(CameraActivity.backgroundExecutor);
            finish(CameraActivity.executorHolder);
            ShadowLooper.idleMainLooper();
            shadowOf(screen.cameraThread.getLooper()).idle();
        }
    }

    /** The tasks a press queued on the screen's background executor have run. */
    private static void finish(unnamed.ExecutorHolder executor) {
        // A shut-down executor is skipped, since submitting to it would be rejected.
        if (!executor.isShutdown()) {
            try {
                // Waits on an empty task queued after the press's tasks.
                executor.executor.submit(() -> { }).get();
            } catch (Exception e) {
                // An interruption or failure while waiting fails the test with its cause attached.
                throw new AssertionError(e);
            }
        }
    }

    /** A finger drag over the picker by rows (down: earlier entries). */
    private static void drag(MCNumberPicker picker, int rows) {
        // Example: with rows 1 and a row height of 50 the finger goes from y 100 to 150, one row
        // down; on the fps picker at 30 that selects 24.
        float y = 100f + rows * picker.rowHeight();
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 100f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10f, y, 0));
    }

    private <T> T requested(CaptureRequest.Key<T> key) {
        // Returns null for a key the last repeating request never set, which the flash test relies
        // on.
        return StartApp.RecordingSession.repeating.get(key);
    }

    private int stored(String key) {
        // -100 marks a missing key and differs from every value the tests expect, including -1, so
        // an unwritten setting fails the assert.
        return screen.settingsStore.getIntPref(key, -100);
    }

    @Test
    public void controlsSetTheRepeatingRequest() {
        screen = StartApp.recordingScreen();
        press(R.id.ev_plus);
        assertEquals(Integer.valueOf(1), requested(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        press(R.id.ev_minus);
        press(R.id.ev_minus);
        // From 0, one plus and two minus presses give -1; each press updates the request.
        assertEquals(Integer.valueOf(-1), requested(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));

        press(R.id.stabilizer_on);
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON), requested(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE));
        press(R.id.stabilizer_off);
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF), requested(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE));

        // Before any press the request holds a fixed 30 fps range; the fps cycle button then
        // widens it to 15..30.
        assertEquals(new Range<>(30, 30), requested(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
        press(R.id.fps_cycle_button);
        assertEquals(new Range<>(15, 30), requested(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));

        // The pickers list the camera's rates (the tops of its ranges: 24, 30), sizes (largest first) and the encoder's bitrates, at the current
        // values; a drag picks 24 fps, 1280x720 and 5 Mbps, and Apply stores them and puts the 24 fps range on the request.
        assertEquals("[24, 30]", java.util.Arrays.toString(screen.fpsPicker.displayedValues));
        assertEquals("3840_2160", screen.resolutionPicker.getIDValue());
        drag(screen.fpsPicker, 1);
        // Largest first, two rows up from 3840x2160 passes 1920x1080 and lands on 1280x720.
        drag(screen.resolutionPicker, -2);
        drag(screen.bitratePicker, -5);
        assertEquals("1280x720", screen.resolutionPicker.formatValue(screen.resolutionPicker.getValue()));
        press(R.id.apply_video_settings);
        // The main looper is run 400 ms ahead so delayed posts from Apply also run, then the
        // camera thread drains what they queued.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        shadowOf(screen.cameraThread.getLooper()).idle();
        // The fps and width keys end in the camera id, so each camera keeps its own values; the
        // bitrate key has no camera id.
        assertEquals(24, stored("nifps_" + CameraActivity.cameraId));
        assertEquals(1280, stored("width_" + CameraActivity.cameraId));
        assertEquals(5, stored("nibitrate"));
        assertEquals(new Range<>(24, 24), requested(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
        // The camera reopened on them; a second Apply (back to 30 fps) keeps the camera: the request and the status line follow.
        assertEquals("1280_720", screen.resolutionPicker.getIDValue());
        // One row up moves the fps picker from 24 back to 30.
        drag(screen.fpsPicker, -1);
        press(R.id.apply_video_settings);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        shadowOf(screen.cameraThread.getLooper()).idle();
        assertEquals(new Range<>(30, 30), requested(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
        assertTrue(screen.statusText.getText().toString().contains("1280x720 30 fps"));
    }

    @Test
    public void controlsStoreTheirSettings() {
        screen = StartApp.recordingScreen();
        press(R.id.clipping_button);
        // Each press below writes its value to the settings store, which stored() reads back.
        assertEquals(1, stored("clipping_bugfix"));
        // Its background step slides the side panel off the right edge (on the UI thread).
        assertEquals(unnamed.DisplayUtils.dpToPx(-146f), ((RelativeLayout.LayoutParams) screen.sidePanel.getLayoutParams()).rightMargin);
        press(R.id.saturation_button);
        assertEquals(1, stored("saturation_type"));
        press(R.id.desqueeze_toggle_a);
        // The two desqueeze toggles write opposite values, 1 and then 0.
        assertEquals(1, stored("desqueeze"));
        press(R.id.desqueeze_toggle_b);
        assertEquals(0, stored("desqueeze"));
        press(R.id.hdr10_toggle_a);
        assertEquals(1, stored("removehdr10"));
        // At 30 fps the exposure mode goes 0, 1, 0 (the 30 fps family never takes 2).
        press(R.id.exposure_mode_button);
        assertEquals(Integer.valueOf(1), CameraActivity.exposureMode);
        // The exposure mode is stored under a key built from CameraActivity.exposureKey.
        assertEquals(1, stored("switch_exposure_" + CameraActivity.exposureKey));
        press(R.id.exposure_mode_button);
        assertEquals(Integer.valueOf(0), CameraActivity.exposureMode);

        press(R.id.dnd_off);
        assertEquals(-1, stored("do_not_disturb"));
        // The pressed do-not-disturb button stays marked as selected after its value is stored.
        assertTrue(screen.rootView.findViewById(R.id.dnd_off).isSelected());

        press(R.id.wb_gamut_2);
        assertEquals(2, stored("wb_gamut_" + CameraActivity.cameraId));
        assertTrue(screen.rootView.findViewById(R.id.wb_gamut_2).isSelected());
        // Selecting gamut 2 clears the selection on gamut 0, so only one gamut button is marked at
        // a time.
        assertFalse(screen.rootView.findViewById(R.id.wb_gamut_0).isSelected());

        ViewGroup toGamut = screen.rootView.findViewById(R.id.lut_preset_to_gamut);
        // This child is clicked directly rather than through press, so the asserts read the result
        // without draining any executor or looper.
        toGamut.findViewWithTag("lut_preset_to_gamut_1").performClick();
        assertEquals(Integer.valueOf(1), CameraSettingsController.lastFpsValue);
        assertTrue(toGamut.findViewWithTag("lut_preset_to_gamut_1").isSelected());

        // The preview LUT type goes 0, 4, 1 (both LUT buttons step it), and the curve button takes state 0 as 1.
        press(R.id.lut_type_a);
        assertEquals(4, stored("preview_lut_type"));
        press(R.id.lut_type_b);
        assertEquals(1, stored("preview_lut_type"));
        press(R.id.curve_button);
        assertEquals(1, CameraActivity.cycleState);

        press(R.id.range_full);
        // The full range button sets colorRangeSetting to 2 and the limited one sets it to 1.
        assertEquals(2, CameraActivity.colorRangeSetting);
        press(R.id.range_limited);
        assertEquals(1, CameraActivity.colorRangeSetting);
    }

    @Test
    public void controlsOpenTheirPanels() {
        screen = StartApp.recordingScreen();
        View settingsPanel = screen.rootView.findViewById(R.id.settings_panel);
        // The same menu button toggles the settings panel: the first press shows it, the second
        // hides it.
        press(R.id.menu_button_4);
        assertEquals(View.VISIBLE, settingsPanel.getVisibility());
        press(R.id.menu_button_4);
        assertEquals(View.GONE, settingsPanel.getVisibility());

        // The info button is checked against the visibility before the press, not against a fixed
        // value, since the start state is not set by the test.
        int info = screen.statusContainer.getVisibility();
        press(R.id.info_button);
        assertTrue(info != screen.statusContainer.getVisibility());

        press(R.id.remote_buttons_toggle);
        assertEquals(View.VISIBLE, screen.rootView.findViewById(R.id.control_panel).getVisibility());
        assertTrue(screen.panelToggleButton.isSelected());

        press(R.id.wb_list_1);
        assertEquals(Integer.valueOf(1), CameraActivity.wbListMode);
        // List mode 1 shows the extra white-balance panel and mode 2 hides it.
        assertEquals(View.VISIBLE, screen.wbExtraPanel.getVisibility());
        press(R.id.wb_list_2);
        assertEquals(View.GONE, screen.wbExtraPanel.getVisibility());

        press(R.id.capture_prepare);
        assertEquals(View.VISIBLE, screen.overlayA.getVisibility());
        assertEquals(View.VISIBLE, screen.overlayB.getVisibility());
        // Hiding through capture_hide_a also hides overlay B.
        press(R.id.capture_hide_a);
        assertEquals(View.GONE, screen.overlayA.getVisibility());
        assertEquals(View.GONE, screen.overlayB.getVisibility());

        press(R.id.preset_open);
        assertTrue(screen.presetLoaded);

        // The left panel opens only in manual focus (MF), the right one only in zoom mode 1 (the zoom double tap), with
        // its seek bars at the stored level and gain.
        press(R.id.grid_button);
        // Before manual focus is chosen the grid button leaves its panel hidden.
        assertEquals(View.GONE, screen.gridPanel.getVisibility());
        press(R.id.focus_manual);
        press(R.id.grid_button);
        assertEquals(View.VISIBLE, screen.gridPanel.getVisibility());
        assertTrue(screen.gridButton.isSelected());
        press(R.id.flag_button);
        // Zoom mode is still 0 here, so the flag panel stays hidden.
        assertEquals(View.GONE, screen.flagPanel.getVisibility());
        View fit = screen.rootView.findViewById(R.id.preset_fit_mode);
        long now = android.os.SystemClock.uptimeMillis();
        // Two down-up pairs 100 ms apart make the double tap on the fit-mode view that switches
        // zoom to mode 1.
        for (long t = now; t < now + 200; t += 100) {
            fit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
            fit.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5f, 5f, 0));
        }
        press(R.id.flag_button);
        assertEquals(View.VISIBLE, screen.flagPanel.getVisibility());
        assertTrue(screen.flagButton.isSelected());
        // The seek bar's progress matches the stored right level, rounded to an int.
        assertEquals(Math.round(CameraActivity.rightLevel), screen.rightLevelSeekBar.getProgress());

        // A drag over the preview moves the point (0..2000 each way, y upwards) by the finger's travel.
        View pad = screen.rootView.findViewById(R.id.seek_pad);
        float w = pad.getWidth();
        float h = pad.getHeight();
        // The pad must have a laid-out size, because the expected values depend on the finger's
        // travel as a fraction of it.
        assertTrue(w > 0 && h > 0);
        // Worked example: the finger moves from the centre to (3w/4, h/4), a quarter of the width
        // right and a quarter of the height up; a quarter of 2000 is 500 on each axis, starting
        // from the 0, 0 set after every test.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, w * 3 / 4, h / 4, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, w * 3 / 4, h / 4, 0));
        assertEquals(500, CameraActivity.positionX);
        assertEquals(500, CameraActivity.positionY);

        press(R.id.preset_save);
        // Saving a preset opens a dialog, which must exist and be showing.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEvOutsideTheCameraRangeStaysClamped() {
        screen = StartApp.recordingScreen();
        // Fifteen presses from 0 would reach 15, but the index stops at 12 and the last three
        // presses change nothing.
        for (int i = 0; i < 15; i++) {
            press(R.id.ev_plus);
        }
        assertEquals(12, CameraActivity.exposureIndex);
        // The request takes the clamped value too, not the number of presses.
        assertEquals(Integer.valueOf(12), requested(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
    }

    /** A press's permission request answered with a refusal, as the host gives it. */
    private void refuse() {
        MainActivity activity = screen.mainActivity;
        // The denial answers the activity's last permission request, using its request code and
        // permission list.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // One denied result is given per requested permission, so the result array matches the
        // permission array in length.
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        StartApp.settle(activity);
    }

    @Test
    public void theAudioSourceButtonsSwitchTheSourceAndAskForTheMicrophone() throws Exception {
        java.util.concurrent.atomic.AtomicReference<android.media.AudioRecord> microphone = new java.util.concurrent.atomic.AtomicReference<>();
        // The provider keeps the AudioRecord the app creates and gives it an empty source, so the
        // test can read which audio source it was opened with.
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> {
            microphone.set(record);
            return new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() { };
        });
        screen = StartApp.recordingScreen();
        ViewGroup sources = screen.rootView.findViewById(R.id.audio_group);

        // The microphone source: stored, the capture reopened on it, its button alone marked and its name shown.
        assertTrue(sources.findViewWithTag("audio_source_1").performClick());
        ShadowLooper.idleMainLooper();
        // The record is created off the loopers this test drives, so the test polls for up to 10
        // seconds instead of idling a looper.
        for (long end = System.currentTimeMillis() + 10_000; microphone.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertEquals(android.media.MediaRecorder.AudioSource.MIC, microphone.get().getAudioSource());
        assertEquals(1, stored("audiosource"));
        assertTrue(sources.findViewWithTag("audio_source_1").isSelected());
        // Only the chosen source's button is marked, and the label shows the source's name.
        assertFalse(sources.findViewWithTag("audio_source_5").isSelected());
        assertEquals("MIC", ((android.widget.TextView) screen.rootView.findViewById(R.id.audio_source_label)).getText().toString());

        // With the microphone refused a source asks for it, and after two refusals opens the app's settings; the source stays.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // From here on the microphone permission is refused at the system level.
        shadowOf(app).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Each of the two presses asks for CameraActivity.AUDIO_PERMISSIONS and gets a refusal
        // back.
        for (int refusals = 0; refusals < 2; refusals++) {
            assertTrue(sources.findViewWithTag("audio_source_9").performClick());
            assertEquals(java.util.Arrays.asList(CameraActivity.AUDIO_PERMISSIONS),
                    java.util.Arrays.asList(shadowOf(screen.mainActivity).getLastRequestedPermission().requestedPermissions));
            refuse();
        }
        // Earlier started activities are cleared so getNextStartedActivity returns the one started
        // by the third press.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(sources.findViewWithTag("audio_source_9").performClick());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The refused source is neither stored nor marked; the microphone source from before
        // stays.
        assertEquals(1, stored("audiosource"));
        assertFalse(sources.findViewWithTag("audio_source_9").isSelected());
    }

    @Test
    public void theFlashButtonWorksOnALensWithAFlashUnitOnly() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Camera "1" is added as a copy of the back camera's characteristics with a flash unit,
        // while camera 0 has none.
        StartApp.addBackCamera(app);
        android.hardware.camera2.CameraCharacteristics withFlash = StartApp.backCamera();
        shadowOf(withFlash).set(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app.getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("1", withFlash);
        screen = StartApp.recordingScreen();
        View flash = screen.rootView.findViewById(R.id.flash_button);

        // Camera 0 has none: the button is off and a press changes nothing.
        assertFalse(flash.isEnabled());
        // The click listener still runs on the disabled button, because press asserts that one
        // did, but nothing is selected and FLASH_MODE never reaches the request.
        press(R.id.flash_button);
        assertFalse(flash.isSelected());
        assertEquals(null, requested(CaptureRequest.FLASH_MODE));

        screen.rootView.findViewById(R.id.lens_button).performClick();
        ((ViewGroup) screen.rootView.findViewById(R.id.lens_list_layout)).getChildAt(1).performClick();
        StartApp.settle(screen.mainActivity);
        assertEquals("1", screen.cameraDevice.getId());
        assertTrue(flash.isEnabled());
        press(R.id.flash_button);
        assertTrue(flash.isSelected());
        // The flash state is stored per lens under a key ending in CameraActivity.lensId.
        assertTrue(unnamed.Prefs.getPrefs(app).getBoolean("flash_" + CameraActivity.lensId, false));
        assertEquals(Integer.valueOf(CaptureRequest.FLASH_MODE_TORCH), requested(CaptureRequest.FLASH_MODE));
        press(R.id.flash_button);
        assertFalse(flash.isSelected());
        assertFalse(unnamed.Prefs.getPrefs(app).getBoolean("flash_" + CameraActivity.lensId, true));
        // A second press turns the torch off in the request and stores false.
        assertEquals(Integer.valueOf(CaptureRequest.FLASH_MODE_OFF), requested(CaptureRequest.FLASH_MODE));
    }

    @Test
    public void theInfoLineShowsTheDesqueezedSizeOnTheStoredAxis() {
        // The camera's desqueeze axis is stored as 1: the width is stretched.
        unnamed.Prefs.getPrefs(org.robolectric.RuntimeEnvironment.getApplication()).edit().putInt("video_desqueeze_type_0", 1).commit();
        screen = StartApp.recordingScreen();
        press(R.id.desqueeze_toggle_a);
        press(R.id.desqueeze_next);
        // The five info checkboxes are ticked with setChecked rather than pressed, so only the
        // main looper is idled afterwards.
        for (int id : new int[]{R.id.check_info_fps, R.id.check_info_resolution, R.id.check_info_codec, R.id.check_info_bitdepth, R.id.check_info_mbps}) {
            ((CheckBox) screen.rootView.findViewById(id)).setChecked(true);
        }
        ShadowLooper.idleMainLooper();
        // 1920x1080 at 1.25: the width 2400.
        assertEquals("30fps, 2400x1080 desqueeze (1.25), HEVC, 8-bit, 0Mbps;", ((android.widget.TextView) screen.rootView.findViewById(R.id.info_line)).getText().toString());
    }

    @Test
    public void afterEachApplyTheStatusLineNamesTheAppliedSize() {
        screen = StartApp.recordingScreen();
        // Two rows up selects 1280x720, which the first Apply puts in place.
        drag(screen.resolutionPicker, -2);
        press(R.id.apply_video_settings);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        shadowOf(screen.cameraThread.getLooper()).idle();
        // One row down from 1280x720 goes back to 1920x1080, so the second Apply changes the size.
        drag(screen.resolutionPicker, 1);
        assertEquals("1920_1080", screen.resolutionPicker.getIDValue());
        press(R.id.apply_video_settings);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        shadowOf(screen.cameraThread.getLooper()).idle();
        // The second Apply's size must appear in the status line, which shows that it follows
        // every Apply and not just the first; the message prints the actual text when the assert
        // fails.
        assertTrue(screen.statusText.getText().toString(), screen.statusText.getText().toString().contains("1920x1080"));
    }
}
