/*
 * When the popup closes, removes the layout listener from the anchor view's ViewTreeObserver so
 * that it stops receiving global layout callbacks.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
	public final PopupMenuHelper popup;
	public final LayoutDispatchListener layoutListener;

	public PopupDismissListener(PopupMenuHelper popup, LayoutDispatchListener layoutListener) {
		this.popup = popup;
		this.layoutListener = layoutListener;
	}

	@Override
	public final void onDismiss() {
		final ViewTreeObserver viewTreeObserver = popup.anchorView.getViewTreeObserver();
		// When the observer is null, nothing is removed.
		if (viewTreeObserver != null) {
			viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
		}
	}

}
