/*
 * Launches the camera screen under Robolectric with the camera permission, drives its controls
 * with clicks and made-up touch events, and checks the last repeating CaptureRequest that the
 * StartApp.RecordingSession shadow kept. Tests share static state in CameraActivity and AppState,
 * which they set before acting and which reset() puts back after each. Every test follows one
 * order: launch, click or touch, wait, assert. For clicks, the wait is settle(), which drains the
 * main and camera-thread loopers. For wheel drags, the test first swaps in a single-thread
 * executor, then shuts it down and awaits it, so the work the drag queued has reached the session
 * before the request is read.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.SystemClock;
import android.util.Range;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import core.AppState;
import unnamed.ExecutorHolder;

/** The values the screen's controls read: the focus mode and point, the view panels, the ISO range, the zoom modes, the preset wheels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = StartApp.RecordingSession.class)
public class ScreenControlValuesTest {

    /**
     * Static fields outlive each launched screen, so a mode set by one test would otherwise carry
     * into the next.
     */
    @After
    public void reset() {
        CameraActivity.focusMode = "touch";
        AppState.focusMode = "auto";
        CameraActivity.zoomMode = 0;
        CameraActivity.awbMode = 0;
        CameraActivity.savedWbMode = 1;
        CameraActivity.focusWheelMode = 0;
        AppState.wheelMode = 0;
        AppState.zoomValue = 0L;
    }

    /**
     * Down time and event time are both the given time, so callers space the steps of a gesture by
     * passing later times; the event is recycled once dispatch returns.
     */
    private static void touch(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The main looper runs first so that work a click posts to the camera thread is queued before
     * that thread's looper is drained.
     */
    private static void settle(CameraActivity screen) {
        ShadowLooper.idleMainLooper();
        shadowOf(screen.cameraThread.getLooper()).idle();
    }

    @Test
    public void aTapOnThePreviewFocusesAndMetersAtTheTapPoint() {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        screen.privacyCheck.setChecked(true);
        screen.rootView.findViewById(R.id.privacy_accept).performClick();
        View preview = screen.previewView;
        long now = SystemClock.uptimeMillis();
        // An eighth across and three quarters down the preview, a spot no control covers, is (504, 2268) of the 4032x3024
        // array; the region is a tenth of its width. The tap goes to the screen as a finger's would.
        touch(screen.rootView, now, MotionEvent.ACTION_DOWN, preview.getWidth() / 8f, preview.getHeight() * 3 / 4f);
        // The finger lifts 50 ms later at the same point, so the pair is a tap and not a drag.
        touch(screen.rootView, now + 50, MotionEvent.ACTION_UP, preview.getWidth() / 8f, preview.getHeight() * 3 / 4f);
        settle(screen);

        CaptureRequest request = StartApp.RecordingSession.repeating;
        MeteringRectangle af = request.get(CaptureRequest.CONTROL_AF_REGIONS)[0];
        // Worked numbers: 4032 / 8 = 504 across and 3024 * 3 / 4 = 2268 down. The centre is
        // allowed 3 units either way; the width is matched exactly.
        assertEquals(504, af.getX() + af.getWidth() / 2, 3);
        assertEquals(2268, af.getY() + af.getHeight() / 2, 3);
        assertEquals(402, af.getWidth());
        // Exposure meters on the same rectangle that focus uses.
        assertEquals(af, request.get(CaptureRequest.CONTROL_AE_REGIONS)[0]);
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AF_MODE_AUTO), request.get(CaptureRequest.CONTROL_AF_MODE));

        // A drag is no tap: the region stays where the tap put it.
        touch(preview, now + 100, MotionEvent.ACTION_DOWN, 10f, 10f);
        // This drag goes straight to the preview view, lifting 290 px right and 190 px down from
        // where it began.
        touch(preview, now + 150, MotionEvent.ACTION_UP, 300f, 200f);
        settle(screen);
        assertEquals(af, StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AF_REGIONS)[0]);
    }

    @Test
    public void unlockingTheFocusLeavesNoCancelInTheRepeatingRequest() {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        screen.privacyCheck.setChecked(true);
        screen.rootView.findViewById(R.id.privacy_accept).performClick();
        // Each click is settled before the next, so the lock's request reaches the session before
        // the unlock replaces it.
        screen.rootView.findViewById(R.id.focus_lock_on).performClick();
        settle(screen);
        screen.rootView.findViewById(R.id.focus_unlock).performClick();
        settle(screen);

        // The cancel goes out once; the preview repeats an idle trigger, so continuous focus can settle.
        CaptureRequest request = StartApp.RecordingSession.repeating;
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AF_TRIGGER_IDLE), request.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO), request.get(CaptureRequest.CONTROL_AF_MODE));
    }

    @Test
    public void theViewButtonsOpenTheirPanelsAndTheIsoWheelKeepsToTheCamerasRange() throws Exception {
        // A range left from elsewhere: the camera's own (50..3200) replaces it.
        AppState.isoRange = new Range<>(100, 200);
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        // Buttons and panels pair by index: clicking buttons[i] must leave panels[i] visible.
        int[] buttons = {R.id.btnColor, R.id.btnWB, R.id.btnISO, R.id.btnView, R.id.btnEV};
        int[] panels = {R.id.color_panel, R.id.wb_panel, R.id.iso_wheel, R.id.view_panel, R.id.ev_panel};
        for (int i = 0; i < buttons.length; i++) {
            screen.rootView.findViewById(buttons[i]).performClick();
            settle(screen);
            assertEquals(View.VISIBLE, screen.rootView.findViewById(panels[i]).getVisibility());
        }
        // A second click on the colour button toggles its panel off.
        screen.rootView.findViewById(R.id.btnColor).performClick();
        settle(screen);
        assertEquals(View.GONE, screen.rootView.findViewById(R.id.color_panel).getVisibility());

        // From ISO 60 a quarter turn down would be about 10: the wheel stops at the camera's 50.
        AppState.locked = false;
        AppState.inputMode = 0;
        AppState.currentIso = 60;
        // The ISO wheel hands its work to AppState.executor; shutting it down and waiting up to 5
        // s lets that work reach the session before the check.
        AppState.executor = new ExecutorHolder(Executors.newSingleThreadExecutor());
        MCISOWheelView wheel = screen.rootView.findViewById(R.id.iso_wheel);
        // UNSPECIFIED specs let the wheel pick its own size, and the layout gives it real bounds,
        // so the centre computed next is not zero.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        float cx = wheel.getWidth() / 2.0F;
        float cy = wheel.getHeight() / 2.0F;
        long now = SystemClock.uptimeMillis();
        // The finger goes down 100 px below the centre and moves to 60 px left of it, at nearly
        // the same height: a quarter of a turn about the centre.
        touch(wheel, now, MotionEvent.ACTION_DOWN, cx, cy + 100.0F);
        touch(wheel, now + 10, MotionEvent.ACTION_MOVE, cx - 60.0F, cy + 1.0F);
        AppState.executor.executorService.shutdown();
        AppState.executor.executorService.awaitTermination(5, TimeUnit.SECONDS);
        // The result is the camera's floor of 50, not the replaced range's 100 or the roughly 10
        // the turn alone would give.
        assertEquals(Integer.valueOf(50), StartApp.RecordingSession.repeating.get(CaptureRequest.SENSOR_SENSITIVITY));
    }

    @Test
    public void aWhiteBalanceModeGoesIntoTheRequestAndOneTheCameraLacksGivesAuto() {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        screen.rootView.findViewById(R.id.btnWB).performClick();
        settle(screen);
        View panel = screen.rootView.findViewById(R.id.wb_panel);
        // Tags match the AWB constants: 5 is CONTROL_AWB_MODE_DAYLIGHT and 7 is
        // CONTROL_AWB_MODE_TWILIGHT.
        panel.findViewWithTag("5").performClick();
        settle(screen);
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AWB_MODE));
        // The camera offers 0, 1, 2, 3, 5 and 6: twilight falls back to auto.
        panel.findViewWithTag("7").performClick();
        settle(screen);
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AWB_MODE_AUTO), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AWB_MODE));
    }

    @Test
    public void mfHandsTheFocusToTheWheelAndAfGivesItBack() throws Exception {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        // The manual focus button must make the focus wheel visible before it can be dragged.
        screen.rootView.findViewById(R.id.focus_manual).performClick();
        settle(screen);
        MCFocusWheelView wheel = screen.focusWheel;
        assertEquals(View.VISIBLE, wheel.getVisibility());

        AppState.wheelMode = 0;
        AppState.focusValue = 0L;
        // Focus wheel work runs on AppState.backgroundExecutor, which is swapped and drained here
        // the same way the ISO test drains AppState.executor.
        AppState.backgroundExecutor = new ExecutorHolder(Executors.newSingleThreadExecutor());
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        float c = wheel.getWidth() / 2.0F;
        long now = SystemClock.uptimeMillis();
        // Both points lie 150 px from the centre, since sqrt(105.97² + 106.16²) ≈ 150. The finger
        // moves from due left to 45 degrees above it, an eighth of a turn.
        touch(wheel, now, MotionEvent.ACTION_DOWN, c - 150.0F, c);
        touch(wheel, now + 10, MotionEvent.ACTION_MOVE, c - 105.97F, c - 106.16F);
        AppState.backgroundExecutor.executorService.shutdown();
        AppState.backgroundExecutor.executorService.awaitTermination(5, TimeUnit.SECONDS);
        CaptureRequest request = StartApp.RecordingSession.repeating;
        // Manual focus turns autofocus off, and the drag lands at 5.0 within 0.05. This is the
        // same drag the zoom test counts as half the sweep.
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AF_MODE_OFF), request.get(CaptureRequest.CONTROL_AF_MODE));
        assertEquals(5.0F, request.get(CaptureRequest.LENS_FOCUS_DISTANCE), 0.05F);

        // Choosing auto hides the wheel and puts continuous video autofocus back in the repeating
        // request.
        screen.rootView.findViewById(R.id.focus_auto).performClick();
        settle(screen);
        assertEquals(View.GONE, wheel.getVisibility());
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO),
                StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AF_MODE));
    }

    @Test
    public void theZoomDoubleTapTurnsTheWheelIntoTheZoomOnACameraThatZooms() throws Exception {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        View fit = screen.rootView.findViewById(R.id.preset_fit_mode);
        long now = SystemClock.uptimeMillis();
        // Two 10 ms taps whose downs are 100 ms apart make a double tap on the fit-mode preset.
        // That sets zoomMode to 1 and shows the zoom control, which is also an MCFocusWheelView.
        touch(fit, now, MotionEvent.ACTION_DOWN, 5f, 5f);
        touch(fit, now + 10, MotionEvent.ACTION_UP, 5f, 5f);
        touch(fit, now + 100, MotionEvent.ACTION_DOWN, 5f, 5f);
        touch(fit, now + 110, MotionEvent.ACTION_UP, 5f, 5f);
        settle(screen);
        assertEquals(1, (int) CameraActivity.zoomMode);
        MCFocusWheelView wheel = screen.zoomControl;
        assertEquals(View.VISIBLE, wheel.getVisibility());

        // Half the wheel's sweep is half way from 1x to the camera's 8x.
        AppState.zoomValue = 0L;
        AppState.backgroundExecutor = new ExecutorHolder(Executors.newSingleThreadExecutor());
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        float c = wheel.getWidth() / 2.0F;
        // These times follow the double tap by 400 ms, so the drag is not taken as part of it.
        touch(wheel, now + 500, MotionEvent.ACTION_DOWN, c - 150.0F, c);
        touch(wheel, now + 510, MotionEvent.ACTION_MOVE, c - 105.97F, c - 106.16F);
        AppState.backgroundExecutor.executorService.shutdown();
        AppState.backgroundExecutor.executorService.awaitTermination(5, TimeUnit.SECONDS);
        // Worked number: 1 + (8 - 1) / 2 = 4.5.
        assertEquals(4.5F, StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_ZOOM_RATIO), 0.05F);
    }

    @Test
    public void theConstantFrameRateStepSkipsTheCamerasVariableRange() {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        // The camera offers 15-30, 24 and 30; the preview starts at 30.
        unnamed.ActionClickListener3 constantFps = new unnamed.ActionClickListener3(screen, (byte) 29);
        constantFps.onClick(screen.rootView);
        settle(screen);
        assertEquals(new Range<>(24, 24), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
        // From 30, the first click gives 24 and the second gives 30 again. The step wraps round
        // and never picks 15-30, whose ends differ.
        constantFps.onClick(screen.rootView);
        settle(screen);
        assertEquals(new Range<>(30, 30), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
    }

    @Test
    public void aColourWheelTurnedInItsPanelChangesItsValueAndTheChosenPresetsValueIsStored() {
        CameraActivity screen = StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
        screen.rootView.findViewById(R.id.btnColor).performClick();
        settle(screen);
        WheelViewHorizontal red = screen.rootView.findViewById(R.id.image_preset_red_wheel);
        // Wheel position 500 stands for 0.5, so position 1000 is 1.0.
        red.setPosition(500, false);
        long now = SystemClock.uptimeMillis();
        // Dragging left turns the wheel up: 100 steps of 2 px, 0.5 to 0.6.
        touch(red, now, MotionEvent.ACTION_DOWN, 300f, 5f);
        // Worked numbers: a 200 px drag is 100 steps, and 500 + 100 = 600, which reads 0.6. The
        // label shows the same value as the percentage 60.
        touch(red, now + 10, MotionEvent.ACTION_MOVE, 100f, 5f);
        assertEquals(0.6F, CameraActivity.imageRed, 0.001F);
        assertTrue(screen.imageRedLabel.getText().toString().endsWith(": 60"));

        // 200 ms into the drag the wheel takes the chosen preset's value (red 1.0), which is stored.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1.0F, CameraActivity.imageRed, 0.001F);
        assertEquals(1000, red.progress);
        // Reading with a default of 0F makes a value that was never stored fail the check.
        assertEquals(1.0F, unnamed.Prefs.getPrefs(screen.activity).getFloat("image_preset_red", 0F), 0.001F);
    }
}
