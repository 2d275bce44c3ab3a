/*
 * Turns the focus, ISO and filter wheels with synthetic touches and flings, then reads the
 * repeating CaptureRequest that the StartApp.RecordingSession shadow keeps. Each drag test first
 * sets the AppState fields the wheel reads. It then puts a fresh single-thread executor in place,
 * so shutting it down and awaiting termination guarantees the request built by the touch is in
 * place before it is read. The fling test instead advances the main looper by time, then idles the
 * camera thread's looper, where the new request is applied.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import core.AppState;
import unnamed.ExecutorHolder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.RecordingSession.class)
public class CameraWheelsTest {

    /**
     * The down time and event time are both "now" and the meta state is 0; the event is recycled
     * afterwards because obtain() takes it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static MainActivity startScreen() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        return activity;
    }

    @Test
    public void focusWheelTurnedHalfwayHoldsTheLensAtFiveDioptersInTheRepeatingRequest() throws Exception {
        MainActivity activity = startScreen();
        // Before any turn no focus distance is set, so the value read later can only come from the
        // wheel.
        assertNull(StartApp.RecordingSession.repeating.get(CaptureRequest.LENS_FOCUS_DISTANCE));

        // Manual focus over 10 diopters, the wheel at 0 of 1000.
        AppState.wheelMode = 0;
        AppState.focusMode = "manual";
        AppState.focusValue = 0L;
        // A fresh executor lets the shutdown and awaitTermination below wait for exactly the work
        // the drag posts.
        AppState.backgroundExecutor = new ExecutorHolder(Executors.newSingleThreadExecutor());
        MCFocusWheelView wheel = activity.cameraFragment.focusWheel;
        wheel.setVisibility(View.VISIBLE);
        // UNSPECIFIED specs let the wheel choose its own size, and laying it out at the origin
        // makes view coordinates equal to touch coordinates.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        float c = wheel.getWidth() / 2.0F;
        // Half of the 90 degree sweep: half of 0..1000, 5 diopters.
        touch(wheel, MotionEvent.ACTION_DOWN, c - 150.0F, c);
        touch(wheel, MotionEvent.ACTION_MOVE, c - 105.97F, c - 106.16F);
        // Shutting down lets queued work finish, so after the wait the repeating request holds the
        // drag's result.
        AppState.backgroundExecutor.executorService.shutdown();
        AppState.backgroundExecutor.executorService.awaitTermination(5, TimeUnit.SECONDS);

        CaptureRequest request = StartApp.RecordingSession.repeating;
        // Manual focus must switch autofocus off, or the lens distance would not hold.
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AF_MODE_OFF), request.get(CaptureRequest.CONTROL_AF_MODE));
        // A tolerance of 0.05 diopters allows for the rounding of the drag angle.
        assertEquals(5.0F, request.get(CaptureRequest.LENS_FOCUS_DISTANCE), 0.05F);
    }

    @Test
    public void isoWheelTurnedAQuarterFromIso100PutsIso150IntoTheRepeatingRequestWithAutoExposureOff() throws Exception {
        MainActivity activity = startScreen();
        assertNull(StartApp.RecordingSession.repeating.get(CaptureRequest.SENSOR_SENSITIVITY));

        // Unlocked, input mode 0 and ISO 100 give the wheel a known starting value.
        AppState.locked = false;
        AppState.inputMode = 0;
        AppState.currentIso = 100;
        AppState.executor = new ExecutorHolder(Executors.newSingleThreadExecutor());
        MCISOWheelView wheel = activity.findViewById(R.id.iso_wheel);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        float cx = wheel.getWidth() / 2.0F;
        float cy = wheel.getHeight() / 2.0F;
        // ISO 100 sits at 180 degrees of the first 200-per-turn band; a quarter turn more is 150.
        touch(wheel, MotionEvent.ACTION_DOWN, cx, cy + 100.0F);
        touch(wheel, MotionEvent.ACTION_MOVE, cx + 60.0F, cy);
        AppState.executor.executorService.shutdown();
        AppState.executor.executorService.awaitTermination(5, TimeUnit.SECONDS);

        CaptureRequest request = StartApp.RecordingSession.repeating;
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AE_MODE_OFF), request.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(Integer.valueOf(150), request.get(CaptureRequest.SENSOR_SENSITIVITY));
    }

    @Test
    public void filterWheelFlungDownTurnsBackFivePercentOfItsSpeedThenStopsAndTheCameraFollows() {
        MainActivity activity = startScreen();
        WheelView wheel = activity.findViewById(R.id.wheel_filter);
        // The current request is kept so assertNotSame below proves the fling produced a new one.
        CaptureRequest before = StartApp.RecordingSession.repeating;

        // A 2000 px/s fling down from 1000 travels 100 steps back, in 100 ms; a slower one is ignored.
        wheel.gestureListener.onFling(null, null, 0.0F, 900.0F);
        assertEquals(0, wheel.gestureListener.state);
        wheel.gestureListener.onFling(null, null, 0.0F, 2000.0F);
        assertEquals(2, wheel.gestureListener.state);
        // Idling 200 ms covers the 100 ms the fling runs: 5% of 2000 is 100 steps back, so 1000
        // becomes 900 and the state returns to 0.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(900, wheel.getLocalProgress());
        assertEquals(0, wheel.gestureListener.state);
        // The camera update is posted to the camera thread, so its looper has to run before the
        // repeating request changes.
        shadowOf(activity.cameraFragment.cameraThread.getLooper()).idle();
        assertNotSame(before, StartApp.RecordingSession.repeating);
    }
}
