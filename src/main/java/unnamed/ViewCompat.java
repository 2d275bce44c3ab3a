/*
 * Static helpers over android.view.View. They forward insets to a listener kept in a view tag and
 * compute system window insets into a Rect, wrapping the result in a TaskQueue. They pass
 * background tint, elevation and nested-scroll calls straight to View, and install an
 * InsetsDispatcher for an InsetsListener.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import lv.brivirio.mcpro24fps.R;

public abstract class ViewCompat {

    public static void dispatchApplyInsets(WindowInsets insets, View view) {
        // The listener comes from the view's animation-callback tag; when none is stored, the
        // insets are dropped.
        View.OnApplyWindowInsetsListener listener =
                (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
        if (listener != null) {
            listener.onApplyWindowInsets(view, insets);
        }
    }

    public static TaskQueue computeInsets(View view, TaskQueue fallback, Rect result) {
        WindowInsets insets = fallback.toWindowInsets();
        // When the fallback yields no WindowInsets, the result Rect is emptied and the fallback is
        // returned unchanged.
        if (insets != null) {
            WindowInsets computed = view.computeSystemWindowInsets(insets, result);
            fallback = TaskQueue.wrap(computed, view);
        } else {
            result.setEmpty();
        }
        return fallback;
    }

    public static ColorStateList getBackgroundTint(View view) {
        return view.getBackgroundTintList();
    }

    public static PorterDuff.Mode getBackgroundTintMode(View view) {
        return view.getBackgroundTintMode();
    }

    public static void setBackgroundTint(View view, ColorStateList tint) {
        view.setBackgroundTintList(tint);
    }

    public static void setBackgroundTintMode(View view, PorterDuff.Mode mode) {
        view.setBackgroundTintMode(mode);
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setInsetsListener(View view, InsetsListener listener) {
        // Below API 30 the listener is also kept in a view tag.
        if (Build.VERSION.SDK_INT < 30) {
            view.setTag(R.id.tag_wran_v11, listener);
        }

        // A null listener restores whatever listener is stored under the animation-callback tag.
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(
                    (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
        } else {
            view.setOnApplyWindowInsetsListener(new InsetsDispatcher(view, listener));
        }
    }

    public static void stopNestedScrolling(View view) {
        view.stopNestedScroll();
    }

}
