package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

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
    private CameraActivity screen;

    @After
    public void resetStatics() {
        CameraActivity.exposureIndex = 0;
        CameraActivity.exposureMode = 0;
        CameraActivity.clippingBugfix = 0;
        CameraActivity.saturationType = 0;
        CameraActivity.desqueezeOn = 0;
        CameraActivity.colorRange = 0;
        CameraActivity.wbListMode = 0;
        CameraActivity.wbGamut = 0;
        CameraActivity.frameRate = 30;
        CameraActivity.afMode = 0;
        CameraActivity.previewLutType = 0;
        CameraActivity.cycleState = 0;
        CameraActivity.positionX = 0;
        CameraActivity.positionY = 0;
    }

    private void press(int id) {
        View view = screen.rootView.findViewById(id);
        assertTrue(view.performClick());
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(screen.cameraThread.getLooper()).idle();
        }
    }

    private <T> T requested(CaptureRequest.Key<T> key) {
        return StartApp.RecordingSession.repeating.get(key);
    }

    private int stored(String key) {
        return screen.settingsStore.getIntPref(key, -100);
    }

    @Test
    public void controlsSetTheRepeatingRequest() {
        screen = StartApp.recordingScreen();
        press(R.id.ev_plus);
        assertEquals(Integer.valueOf(1), requested(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        press(R.id.ev_minus);
        press(R.id.ev_minus);
        assertEquals(Integer.valueOf(-1), requested(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));

        press(R.id.stabilizer_on);
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON), requested(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE));
        press(R.id.stabilizer_off);
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF), requested(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE));

        assertEquals(new Range<>(30, 30), requested(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
        press(R.id.fps_cycle_button);
        assertEquals(new Range<>(15, 30), requested(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));

        // The pickers' choice: 24 fps, 1280x720, the first bitrate; Apply stores and applies it.
        screen.fpsPicker.displayedValues = new String[]{"24", "30"};
        screen.resolutionPicker.displayedValues = new String[]{"1920_1080", "1280_720"};
        screen.resolutionPicker.valueIndex = 1;
        screen.bitratePicker.displayedValues = new String[]{"0"};
        press(R.id.apply_video_settings);
        assertEquals(24, stored("nifps_" + CameraActivity.cameraId));
        assertEquals(0, stored("nibitrate"));
    }

    @Test
    public void controlsStoreTheirSettings() {
        screen = StartApp.recordingScreen();
        press(R.id.clipping_button);
        assertEquals(1, stored("clipping_bugfix"));
        press(R.id.saturation_button);
        assertEquals(1, stored("saturation_type"));
        press(R.id.desqueeze_toggle_a);
        assertEquals(1, stored("desqueeze"));
        press(R.id.desqueeze_toggle_b);
        assertEquals(0, stored("desqueeze"));
        press(R.id.hdr10_toggle_a);
        assertEquals(1, stored("removehdr10"));
        // At 30 fps the exposure mode goes 0, 1, 0 (the 30 fps family never takes 2).
        press(R.id.exposure_mode_button);
        assertEquals(Integer.valueOf(1), CameraActivity.exposureMode);
        assertEquals(1, stored("switch_exposure_" + CameraActivity.exposureKey));
        press(R.id.exposure_mode_button);
        assertEquals(Integer.valueOf(0), CameraActivity.exposureMode);

        press(R.id.dnd_off);
        assertEquals(-1, stored("do_not_disturb"));
        assertTrue(screen.rootView.findViewById(R.id.dnd_off).isSelected());

        press(R.id.wb_gamut_2);
        assertEquals(2, stored("wb_gamut_" + CameraActivity.cameraId));
        assertTrue(screen.rootView.findViewById(R.id.wb_gamut_2).isSelected());
        assertFalse(screen.rootView.findViewById(R.id.wb_gamut_0).isSelected());

        ViewGroup toGamut = screen.rootView.findViewById(R.id.lut_preset_to_gamut);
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
        assertEquals(1, CameraActivity.colorRange);
        press(R.id.range_limited);
        assertEquals(0, CameraActivity.colorRange);
    }

    @Test
    public void controlsOpenTheirPanels() {
        screen = StartApp.recordingScreen();
        View settingsPanel = screen.rootView.findViewById(R.id.settings_panel);
        press(R.id.menu_button_4);
        assertEquals(View.VISIBLE, settingsPanel.getVisibility());
        press(R.id.menu_button_4);
        assertEquals(View.GONE, settingsPanel.getVisibility());

        int info = screen.statusContainer.getVisibility();
        press(R.id.info_button);
        assertTrue(info != screen.statusContainer.getVisibility());

        press(R.id.remote_buttons_toggle);
        assertEquals(View.VISIBLE, screen.rootView.findViewById(R.id.control_panel).getVisibility());
        assertTrue(screen.panelToggleButton.isSelected());

        press(R.id.wb_list_1);
        assertEquals(Integer.valueOf(1), CameraActivity.wbListMode);
        assertEquals(View.VISIBLE, screen.wbExtraPanel.getVisibility());
        press(R.id.wb_list_2);
        assertEquals(View.GONE, screen.wbExtraPanel.getVisibility());

        press(R.id.capture_prepare);
        assertEquals(View.VISIBLE, screen.overlayA.getVisibility());
        assertEquals(View.VISIBLE, screen.overlayB.getVisibility());
        press(R.id.capture_hide_a);
        assertEquals(View.GONE, screen.overlayA.getVisibility());
        assertEquals(View.GONE, screen.overlayB.getVisibility());

        press(R.id.preset_open);
        assertTrue(screen.presetLoaded);

        // The right panel opens in AF mode 1 with its seek bars at the stored level and gain.
        CameraActivity.afMode = 1;
        press(R.id.flag_button);
        assertEquals(View.VISIBLE, screen.flagPanel.getVisibility());
        assertTrue(screen.flagButton.isSelected());
        assertEquals(Math.round(CameraActivity.rightLevel), screen.rightLevelSeekBar.getProgress());

        // A drag over the preview moves the point (0..2000 each way, y upwards) by the finger's travel.
        View pad = screen.rootView.findViewById(R.id.seek_pad);
        float w = pad.getWidth();
        float h = pad.getHeight();
        assertTrue(w > 0 && h > 0);
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, w * 3 / 4, h / 4, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, w * 3 / 4, h / 4, 0));
        assertEquals(500, CameraActivity.positionX);
        assertEquals(500, CameraActivity.positionY);

        press(R.id.preset_save);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEvOutsideTheCameraRangeStaysClamped() {
        screen = StartApp.recordingScreen();
        for (int i = 0; i < 15; i++) {
            press(R.id.ev_plus);
        }
        assertEquals(12, CameraActivity.exposureIndex);
        assertEquals(Integer.valueOf(12), requested(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
    }
}
