/*
 * Re-checks a popup or spinner each time the view tree finishes a layout pass. The constructor's
 * kind byte picks which target type the target object is cast to and which check runs. A kind of 0
 * reworks the spinner's popup layout. A kind of 1 repositions or dismisses a list popup. A kind of
 * 2 or any other value refreshes a popup's list content or dismisses the popup when its anchor is
 * no longer shown.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public final class LayoutDispatchListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final byte kind;
    public final Object target;

    public LayoutDispatchListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            // Spinner case runs once: after the layout update it unregisters itself whenever the
            // spinner still has a view tree observer.
            case 0: {
                SpinnerView spinnerView = (SpinnerView) target;
                if (!spinnerView.getInternalPopup().isShowing()) {
                    spinnerView.popupLayout.updateLayout(spinnerView.getTextDirection(), spinnerView.getTextAlignment());
                }

                ViewTreeObserver observer = spinnerView.getViewTreeObserver();
                if (observer != null) {
                    observer.removeOnGlobalLayoutListener(this);
                    return;
                }

                return;
            }
            // The popup is shown again only while the anchor is attached and part of it is visible
            // on screen; the visible rect is written into the popup's own field.
            case 1: {
                ListPopup listPopup = (ListPopup) target;
                View anchorView = listPopup.anchorView;
                if (anchorView.isAttachedToWindow() && anchorView.getGlobalVisibleRect(listPopup.visibleRect)) {
                    listPopup.updatePosition();
                    listPopup.show();
                    return;
                }

                listPopup.dismiss();
                return;
            }
            // When the first entry's source is hidden, nothing is refreshed or dismissed for this
            // pass.
            case 2: {
                MenuPopupWindow menuPopupWindow = (MenuPopupWindow) target;
                ArrayList<SourceBinding> bindings = menuPopupWindow.entries;
                if (menuPopupWindow.isShowing() && bindings.size() > 0) {
                    if (bindings.get(0).source.hidden) return;

                    View anchorView = menuPopupWindow.anchorView;
                    if (anchorView != null && anchorView.isShown()) {
                        for (SourceBinding binding : bindings) {
                            binding.source.refresh();
                        }
                    } else {
                        menuPopupWindow.dismiss();
                    }
                }
                return;
            }
            // Any kind other than 0, 1 or 2 lands here and casts the target as a cascading popup.
            default: {
                CascadingPopup popup = (CascadingPopup) target;
                ListPopupView listView = popup.listView;
                if (!popup.isShowing() || listView.hidden) return;

                View anchorView = popup.anchorView;
                if (anchorView != null && anchorView.isShown()) {
                    listView.refresh();
                } else {
                    popup.dismiss();
                }
            }
        }
    }
}
