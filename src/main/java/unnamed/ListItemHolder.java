/*
 * A Runnable that binds one shared progress overlay to an activity's view and hands it the
 * callbacks and visibility of the current job. The overlay lives in ConvGate.activeSession and is
 * kept while the same activity and view ask for it; otherwise the old one is destroyed and a new
 * one takes its place. Each run replaces all three callbacks, so the last holder to run decides
 * them.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import lv.brivirio.rawplayer.ConvGate;

/**
 * Держит камеру экрана activity, пока идёт конвертация: над view показывается ход
 * (ProgressOverlay). Конец работы вызывает returnCallback, работа, начатая при скрытом
 * наложении, — launchCallback, отмена — cancelCallback.
 */
public final class ListItemHolder implements Runnable {
    public final Activity activity;
    public final View view;
    public final Runnable launchCallback;
    public final Runnable returnCallback;
    public final Runnable cancelCallback;
    public final boolean busy;

    public ListItemHolder(Activity activity, View view, Runnable launchCallback, Runnable returnCallback,
            Runnable cancelCallback, boolean busy) {
        this.activity = activity;
        this.view = view;
        this.launchCallback = launchCallback;
        this.returnCallback = returnCallback;
        this.cancelCallback = cancelCallback;
        this.busy = busy;
    }

    @Override
    public final void run() {
        // A finishing or destroyed activity gets no overlay, and the shared session is left
        // untouched.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ProgressOverlay overlay = ConvGate.activeSession;
        // The match is by identity, so a different activity object or anchor view, even for the
        // same screen after recreation, discards the old overlay.
        if (overlay == null || overlay.activity != activity || overlay.anchorView != view) {
            if (overlay != null) {
                overlay.destroy();
            }
            overlay = new ProgressOverlay(activity, view);
            ConvGate.activeSession = overlay;
        }
        // The callbacks go in under different names: returnCallback becomes onDismiss,
        // launchCallback becomes onTimeout and cancelCallback becomes onHidden.
        overlay.onDismiss = returnCallback;
        overlay.onTimeout = launchCallback;
        overlay.onHidden = cancelCallback;
        overlay.visible = busy;
        // refresh comes last so it sees the new callbacks and visibility together.
        overlay.refresh();
    }
}
