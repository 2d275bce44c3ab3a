/*
 * Multipurpose Runnable whose kind byte selects both the work and how target and payload are cast.
 * A wrong pairing of kind and objects ends in a ClassCastException. Each branch does one job and
 * returns. Every kind other than 1, 5, 7, 9 and 10 takes the default branch, which expects a
 * TaskCallbackForwarder and a TaskCompletionSource.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * One posted step, chosen by kind: 1 opens the overflow popup, 5 hands a result to its target,
 * 7 restarts the preview, 9 ends a billing query that timed out, 10 runs a delayed task and 13
 * settles a forwarded task.
 */
public final class PopupRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object payload;

    public PopupRunnable(Object target, Object payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public PopupRunnable(Object target, Object payload, byte kind, boolean unused) {
        this(target, payload, kind);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ActionMenuPresenter presenter = (ActionMenuPresenter) target;
                MenuPopupHelper popup = (MenuPopupHelper) payload;
                if (presenter.menu != null) {
                    presenter.menu.changeMenuMode();
                }
                View menuView = (View) presenter.menuView;
                // The popup is only tried while the menu view exists and is attached to a window,
                // which means it has a token. overflowPopup is set only when tryShow reports
                // success.
                if (menuView != null && menuView.getWindowToken() != null && popup.tryShow()) {
                    presenter.overflowPopup = popup;
                }
                // Cleared whether or not the popup opened, so openOverflowRunnable no longer
                // points at this finished step.
                presenter.openOverflowRunnable = null;
                return;
            }
            case 5:
                ((ResultTarget) target).onResult(payload);
                return;
            case 7:
                ((PreviewRestarter) payload).run();
                return;
            case 9: {
                Request request = (Request) target;
                // Builds a result with code -3 and the message "Timeout", logs it, and hands it to
                // the query handler with an empty list. The caller therefore sees a finished query
                // with no items.
                ResponseInfo timeout = Request.result(-3, "Timeout");
                request.logResult(24, 9, timeout);
                ((MultiTaskHandler) payload).onQueryResult(timeout, new ArrayList());
                return;
            }
            case 10: {
                DelayedTask task = (DelayedTask) target;
                // A scheduledAtMs of 0 means there is nothing to run, so a second post of the same
                // runnable does nothing. The field is reset before execute, so if execute
                // schedules the task again, that new value is not wiped out.
                boolean scheduled = task.scheduledAtMs != 0;
                task.scheduledAtMs = 0;
                if (scheduled) {
                    task.execute();
                }
                return;
            }
            default: {
                TaskCallbackForwarder forwarder = (TaskCallbackForwarder) target;
                PendingTask task = ((TaskCompletionSource) payload).completionSource;
                // The completion source's task has to be complete here. Success passes its result
                // to accept; failure passes its exception to onError.
                if (task.isSuccessful()) {
                    forwarder.accept(task.getResult());
                } else {
                    forwarder.onError(task.getException());
                }
            }
        }
    }
}
