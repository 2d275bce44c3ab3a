/*
 * Drives the focus and ISO wheels with synthetic touches and checks the values their listeners
 * report. Each helper sets the static AppState fields it uses and installs a fresh single-thread
 * executor. It also sizes the view by measuring and laying it out, and attaches a recording
 * listener. Each test then touches the view, drains the executor and compares the recorded list.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.util.Range;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import core.AppState;
import core.ChangeNotifier;
import core.WheelListener;
import unnamed.ExecutorHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelViewsTest {

    /**
     * The down time and event time are both now. dispatchTouchEvent runs the view's full touch
     * handling, and recycle returns the event to its pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Shutdown lets queued tasks finish, so the executor cannot be reused afterwards. The result
     * of awaitTermination is ignored, so after 5 s the test goes on regardless.
     */
    private static void drain(ExecutorHolder executor) throws InterruptedException {
        executor.executorService.shutdown();
        executor.executorService.awaitTermination(5, TimeUnit.SECONDS);
    }

    private static MCFocusWheelView focusWheel(List<String> seen) {
        // These fields are static and shared across tests, so each one used here is set rather
        // than left over from an earlier test.
        AppState.wheelMode = 0;
        AppState.focusMode = "manual";
        AppState.wheelMax = 1000L;
        AppState.wheelSweepDegrees = 90.0F;
        AppState.focusMinLimit = -1L;
        AppState.focusMaxLimit = -1L;
        AppState.focusValue = 0L;
        AppState.focusRange = 10.0F;
        AppState.backgroundExecutor = new ExecutorHolder(Executors.newSingleThreadExecutor());
        MCFocusWheelView view = new MCFocusWheelView(RuntimeEnvironment.getApplication(), null);
        // Unspecified specs let the view choose its own size. Without measure and layout, getWidth
        // would be 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setOnSeekBarChangeListener(new WheelListener() {
            public void onStartTrackingTouch() { seen.add("start"); }
            // Uses integer division by 10, so a focus value of 500 is recorded as "change 50" and
            // 1000 as "change 100".
            public void onProgressChanged() { seen.add("change " + AppState.focusValue / 10); }
            public void onStopTrackingTouch() { seen.add("stop"); }
        });
        return view;
    }

    @Test
    public void focusWheelDraggedAQuarterTurnReportsHalfTheRange() throws Exception {
        List<String> seen = new ArrayList<>();
        MCFocusWheelView view = focusWheel(seen);
        // The same half-width is used as both x and y of the centre.
        float c = view.getWidth() / 2.0F;
        // Down left of the centre (90 degrees from straight below), then just over 45 degrees up:
        // half of the 90 degree sweep, so half of 0..1000.
        touch(view, MotionEvent.ACTION_DOWN, c - 150.0F, c);
        // This point is about 150 px from the centre, like the down point, and atan2(106.16,
        // 105.97) is about 45.05 degrees.
        touch(view, MotionEvent.ACTION_MOVE, c - 105.97F, c - 106.16F);
        touch(view, MotionEvent.ACTION_UP, c - 105.97F, c - 106.16F);
        // Waits for the work queued on the background executor, so the list is complete before the
        // comparison.
        drain(AppState.backgroundExecutor);
        assertEquals(List.of("start", "change 50", "stop"), seen);
        // About 500 of 1000 over a 10 diopter range is 5 diopters, 20 cm.
        assertEquals("~20.0cm", view.text);
    }

    @Test
    public void focusWheelDraggedPastTheEndStopsAtWheelMax() throws Exception {
        List<String> seen = new ArrayList<>();
        MCFocusWheelView view = focusWheel(seen);
        float c = view.getWidth() / 2.0F;
        // Both points lie atan(1/150), about 0.38 degrees, off their axes in the same sense. So
        // the turn is the whole 90 degree sweep and the value reaches wheelMax, 1000.
        touch(view, MotionEvent.ACTION_DOWN, c - 150.0F, c + 1.0F);
        touch(view, MotionEvent.ACTION_MOVE, c - 1.0F, c - 150.0F);
        drain(AppState.backgroundExecutor);
        // No ACTION_UP is sent, so the list has no "stop".
        assertEquals(List.of("start", "change 100"), seen);
    }

    private static MCISOWheelView isoWheel(List<Integer> seen, int iso) {
        AppState.locked = false;
        AppState.inputMode = 0;
        AppState.isoRange = new Range<>(50, 3200);
        AppState.currentIso = iso;
        AppState.executor = new ExecutorHolder(Executors.newSingleThreadExecutor());
        MCISOWheelView view = new MCISOWheelView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setOnSeekBarChangeListener(new ChangeNotifier() {
            public void onStartTrackingTouch() { }
            public void onProgressChanged() { seen.add(AppState.currentIso); }
            public void onStopTrackingTouch() { }
        });
        return view;
    }

    @Test
    public void isoWheelTurnedAQuarterFromIso100ReportsIso150() throws Exception {
        List<Integer> seen = new ArrayList<>();
        MCISOWheelView view = isoWheel(seen, 100);
        float cx = view.getWidth() / 2.0F;
        float cy = view.getHeight() / 2.0F;
        // ISO 100 sits at 180 degrees of the first 200-per-turn band; a quarter turn more is 270
        // degrees, three quarters of 200.
        touch(view, MotionEvent.ACTION_DOWN, cx, cy + 100.0F);
        touch(view, MotionEvent.ACTION_MOVE, cx + 60.0F, cy);
        drain(AppState.executor);
        assertEquals(List.of(150), seen);
        assertEquals("150", view.text);
    }

    @Test
    public void isoWheelDraggedAcrossItsLeftSideMovesOnlyByTheDraggedAngle() throws Exception {
        List<Integer> seen = new ArrayList<>();
        MCISOWheelView view = isoWheel(seen, 400);
        float cx = view.getWidth() / 2.0F;
        float cy = view.getHeight() / 2.0F;
        // From just above the centre's left to just below it: about two degrees of turn, four ISO steps.
        touch(view, MotionEvent.ACTION_DOWN, cx - 60.0F, cy - 1.0F);
        touch(view, MotionEvent.ACTION_MOVE, cx - 60.0F, cy + 1.0F);
        drain(AppState.executor);
        assertEquals(List.of(404), seen);
    }
}
