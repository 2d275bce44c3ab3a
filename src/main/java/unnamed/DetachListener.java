/*
 * One attach-state listener class serves several owners: the mode byte given at construction picks
 * the behaviour and decides how the target object is cast. Mode 1 acts on attach. It removes
 * itself from the target view and requests insets for that view. Mode 0 and every mode other than
 * 1 act on detach. They unhook the owner's global layout listener from its view tree observer and
 * then remove this listener from the view.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

public final class DetachListener implements View.OnAttachStateChangeListener {
    public final byte mode;
    public final Object target;

    public DetachListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void attachHook(View view) {}

    private final void detachHook(View view) {}

    private final void releaseHook(View view) {}

    @Override
    public final void onViewAttachedToWindow(View v) {
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                break;
            case 1: {
                View targetView = (View) target;
                // Removing itself first makes this a one-shot listener, so the insets request runs
                // only on the first attach.
                targetView.removeOnAttachStateChangeListener(this);
                WeakHashMap views = ViewRegistry.views;
                ViewInsetsHelper.requestInsets(targetView);
                break;
            }
            default:
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0: {
                MenuPopupController menuPopup = (MenuPopupController) target;
                ViewTreeObserver viewTreeObserver = menuPopup.treeObserver;
                if (viewTreeObserver != null) {
                    // A dead observer cannot have listeners removed; Android throws
                    // IllegalStateException. The view's current observer is therefore fetched and
                    // stored back into the owner before the removal.
                    if (!viewTreeObserver.isAlive()) {
                        menuPopup.treeObserver = v.getViewTreeObserver();
                    }
                    menuPopup.treeObserver.removeGlobalOnLayoutListener(menuPopup.layoutListener);
                }
                v.removeOnAttachStateChangeListener(this);
                break;
            }
            case 1:
                break;
            default: {
                // Same unhooking as mode 0, but for a CascadingPopup owner. A target of any other
                // type throws ClassCastException here.
                CascadingPopup cascadingPopup = (CascadingPopup) target;
                ViewTreeObserver viewTreeObserver = cascadingPopup.treeObserver;
                if (viewTreeObserver != null) {
                    if (!viewTreeObserver.isAlive()) {
                        cascadingPopup.treeObserver = v.getViewTreeObserver();
                    }
                    cascadingPopup.treeObserver.removeGlobalOnLayoutListener(cascadingPopup.layoutListener);
                }
                v.removeOnAttachStateChangeListener(this);
                break;
            }
        }
    }
}
