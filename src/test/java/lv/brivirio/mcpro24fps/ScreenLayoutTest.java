/*
 * A single Robolectric test that touches the launched screen as a finger would, in landscape
 * 800x480 dp with native graphics and the StartApp.RecordingSession shadow recording capture
 * requests. It first checks that the first-run privacy overlay catches every touch, then ticks and
 * accepts it, then checks that no visible label or control overlaps another, that each label fits
 * on one line and shows whole, that each clickable view gets a tap at its centre, and that a tap
 * in the preview's middle sets the autofocus region at the sensor array's centre. touch reports
 * which view the window gave a touch to, tap scrolls a view into place first, and shown collects
 * the visible tree with parents before children.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The start's screen as a finger meets it: each control takes its own tap, the preview's middle is free, each label whole. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = StartApp.RecordingSession.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLayoutTest {

    /** A finger down at (x, y) of the window and lifted (up) or drawn off (cancel); the view the window gave the touch to. */
    private static View touch(View window, float x, float y, boolean up) {
        // The down and the ending event share one down time, so the window treats them as one
        // gesture.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        window.dispatchTouchEvent(down);
        View at = window;
        Object target;
        // After the down, each ViewGroup that passed on the touch holds the receiving child in its
        // private mFirstTouchTarget, read by reflection; following that chain until a group has
        // none gives the deepest view that took the touch.
        while (at instanceof ViewGroup && (target = ReflectionHelpers.getField(at, "mFirstTouchTarget")) != null) {
            at = ReflectionHelpers.getField(target, "child");
        }
        // Cancel ends the gesture without a click, so probing with up false changes nothing, while
        // up true completes a real tap.
        MotionEvent end = MotionEvent.obtain(now, now + 50, up ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0);
        window.dispatchTouchEvent(end);
        ShadowLooper.idleMainLooper();
        return at;
    }

    /** A finger at the view's centre, its columns scrolled to it first. */
    private static View tap(View window, View view, boolean up) {
        // The immediate flag makes any scroll happen at once, before the view's window location is
        // read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return touch(window, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, up);
    }

    /**
     * A view that is not shown is skipped with its whole subtree; parents are added before
     * children, which the overlap check needs because it looks up ancestors among views already
     * seen.
     */
    private static void shown(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void eachControlTakesItsTapThePreviewsMiddleFocusesAndEachLabelIsWhole() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        CameraActivity screen = activity.cameraFragment;
        View window = activity.getWindow().getDecorView();
        // The first start's privacy prompt covers every other control until it is ticked and accepted, as a user does.
        View prompt = screen.rootView.findViewById(R.id.privacy_overlay);
        List<View> views = new ArrayList<>();
        shown(window, views);
        Rect shows = new Rect();
        for (View view : views) {
            if (view.isClickable() && view.getGlobalVisibleRect(shows)) {
                View at = touch(window, shows.exactCenterX(), shows.exactCenterY(), false);
                // While the overlay is up, a probe at the centre of any clickable view must land
                // on the overlay or a view inside it.
                assertTrue(name(view), at == prompt || isAncestor(prompt, at));
            }
        }
        // The tap on the checkbox must reach the checkbox itself; accepting then has to hide the
        // overlay.
        assertSame(screen.privacyCheck, tap(window, screen.privacyCheck, true));
        tap(window, screen.rootView.findViewById(R.id.privacy_accept), true);
        assertEquals(View.GONE, prompt.getVisibility());

        views.clear();
        shown(window, views);
        // No two labels or controls as they first show overlap (a label's own text counts, clipped to what shows).
        List<Rect> seen = new ArrayList<>();
        List<View> owners = new ArrayList<>();
        for (View view : views) {
            Rect rect = new Rect();
            // A view counts as a label only when it is a TextView with text; other clickable views
            // take part through their visible rectangle.
            boolean label = view instanceof TextView && ((TextView) view).getText().length() > 0;
            if (!(label || view.isClickable()) || !view.getGlobalVisibleRect(rect)) {
                continue;
            }
            if (label) {
                TextView text = (TextView) view;
                Layout layout = text.getLayout();
                // The content width leaves out the total padding, which includes any compound
                // drawables.
                int width = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
                // A whole label has exactly one line, no wider than the content width, and a text
                // height that fits between the top and bottom padding.
                assertTrue("label whole: " + text.getText(), layout.getHeight() <= text.getHeight() - text.getTotalPaddingTop()
                        - text.getTotalPaddingBottom() && layout.getLineCount() == 1 && layout.getLineWidth(0) <= width);
                int[] at = new int[2];
                view.getLocationInWindow(at);
                // The text's left edge in the window is the view's origin plus its left padding
                // plus the line's own left offset; with a 10-px origin, 4-px padding and a centred
                // line starting 20 px in, that gives 34.
                int left = at[0] + text.getTotalPaddingLeft() + (int) layout.getLineLeft(0);
                int top = at[1] + text.getTotalPaddingTop();
                assertTrue("label shown whole: " + text.getText(), rect.contains(left, top, left + (int) layout.getLineWidth(0), top + layout.getHeight()));
                // From here on a label is compared through its drawn text box, not the whole view,
                // so the empty padding of a label may overlap other views.
                rect.set(left, top, left + (int) layout.getLineWidth(0), top + layout.getHeight());
            }
            for (int i = 0; i < seen.size(); i++) {
                View other = owners.get(i);
                // A view may overlap an ancestor, since children lie inside their parents; any
                // other intersection fails with both names.
                assertFalse(name(view) + " over " + name(other), !isAncestor(other, view) && Rect.intersects(rect, seen.get(i)));
            }
            seen.add(rect);
            owners.add(view);
        }

        // Every control of the screen, its column scrolled to it, takes a tap at its centre.
        int controls = 0;
        for (View view : views) {
            if (view.isClickable()) {
                // Each control is only probed with a cancelled touch, so the sweep leaves the
                // screen's state unchanged.
                assertSame(name(view), view, tap(window, view, false));
                controls++;
            }
        }
        // More than 100 controls must have been found, so the sweep cannot pass by finding nearly
        // nothing.
        assertTrue(controls > 100);

        // A tap in the middle of the preview focuses and meters there: the middle of the 4032x3024 array.
        tap(window, screen.previewView, true);
        // The preview's tap is handled on the camera thread; idling that thread's looper lets the
        // new repeating request be set before it is read.
        shadowOf(screen.cameraThread.getLooper()).idle();
        MeteringRectangle[] regions = StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AF_REGIONS);
        assertNotNull("the tap reached the preview", regions);
        MeteringRectangle af = regions[0];
        // The 4032x3024 array's centre is (2016, 1512); the region's centre is its origin plus
        // half its size, allowed to be 3 off for rounding.
        assertEquals(2016, af.getX() + af.getWidth() / 2, 3);
        assertEquals(1512, af.getY() + af.getHeight() / 2, 3);
    }

    private static boolean isAncestor(View group, View view) {
        // The walk climbs parents until it reaches the view root, which is not a View, and ends
        // there.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Names a view for failure messages by its resource entry name, or its class name when it
        // has no ID, followed by any quoted text.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() + text : view.getResources().getResourceEntryName(view.getId()) + text;
    }
}
