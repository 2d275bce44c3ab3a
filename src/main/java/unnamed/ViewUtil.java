/*
 * requestLayout schedules a new measure and layout pass; invalidate schedules a redraw.
 */
package unnamed;

import android.view.View;

/** Lays a view out and draws it again after one of its children changed. */
public final class ViewUtil {

    public static void refreshView(View view) {
        view.requestLayout();
        view.invalidate();
    }
}
