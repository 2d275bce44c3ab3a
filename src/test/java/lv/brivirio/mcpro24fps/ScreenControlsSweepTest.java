/*
 * Robolectric tests that drive the camera screen through its own views: a double tap on the
 * exposure label must zero the static exposure index, the label text and the preview request's
 * exposure compensation, and ticking the GPU delog box in raw mode must set the static flag
 * without swapping the preview parameter array. Both tests launch the app through StartApp with
 * only the camera permission granted. Because gpuPresetDelog is static and outlives a test, the
 * @After method sets it back to false so later tests start with it off.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenControlsSweepTest {

    @After
    public void codecBack() {
        CameraActivity.gpuPresetDelog = false;
    }

    private static MainActivity startScreen() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        return activity;
    }

    /**
     * Builds a one-pointer event at (5, 5) in the view's own coordinates and hands it to the view
     * directly, without going through the window; the event is recycled because obtain takes it
     * from a shared pool.
     */
    private static void touch(View view, long downTime, long time, int action) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 5.0F, 5.0F, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void doubleTapOnTheEvLabelResetsTheExposureCompensationToZero() {
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;
        // exposureIndex is static, so a non-zero value here makes the reset visible; the label
        // text is set to match so both start out non-zero.
        CameraActivity.exposureIndex = 6;
        screen.evLabel.setText("+1.0");

        TextView label = activity.findViewById(R.id.btn_ev_value);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart, each press lasting 20 ms, form a double tap; the main
        // looper is then idled 400 ms so any pending tap timeouts run before the asserts.
        touch(label, t, t, MotionEvent.ACTION_DOWN);
        touch(label, t, t + 20, MotionEvent.ACTION_UP);
        touch(label, t + 100, t + 100, MotionEvent.ACTION_DOWN);
        touch(label, t + 100, t + 120, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        StartApp.settle(activity);

        assertEquals(0, CameraActivity.exposureIndex);
        assertEquals("0.0", label.getText().toString());
        assertEquals(Integer.valueOf(0), screen.previewRequestBuilder.build().get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
    }

    @Test
    public void inRawModeTheDelogBoxSetsTheFlagAndLeavesTheGpuPreviewParametersAsTheyAre() {
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;
        activity.findViewById(R.id.raw_on).performClick();
        // The array is read after raw mode is chosen, so assertSame checks that the toggle left
        // this exact array in place rather than replacing it.
        float[] params = screen.primaryParams;

        ((CompoundButton) activity.findViewById(R.id.toggle_gpu_delog)).setChecked(true);

        assertTrue(CameraActivity.gpuPresetDelog);
        assertSame(params, screen.primaryParams);
    }
}
