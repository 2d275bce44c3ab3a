/*
 * Static pass-throughs to View inset methods: dispatching insets through a view and its children,
 * applying them to the view alone, and requesting a new inset pass.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewInsetsHelper {

	public static WindowInsets dispatchInsets(View view, WindowInsets insets) {
		return view.dispatchApplyWindowInsets(insets);
	}

	public static WindowInsets applyInsets(View view, WindowInsets insets) {
		return view.onApplyWindowInsets(insets);
	}

	public static void requestInsets(View view) {
		view.requestApplyInsets();
	}
}
