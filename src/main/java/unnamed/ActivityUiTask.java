/*
 * Keeps at most one conversion banner alive through the shared ConvGate.gateState: it reuses the
 * banner while that is still attached to this activity, otherwise dismisses it and builds a new
 * one on the activity's content view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import lv.brivirio.rawplayer.ConvGate;

/** Показывает на экране activity плашку о идущей конвертации (ConvGate.gateState). */
public final class ActivityUiTask implements Runnable {
    public final Activity activity;
    public final byte kind;

    public ActivityUiTask(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A finishing or destroyed activity gets no banner.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        StatusBanner banner = ConvGate.gateState;
        // A banner whose container was detached counts as gone, even for the same activity.
        if (banner != null && banner.activity == activity && banner.container.getParent() != null) {
            banner.refresh();
            banner.scheduleHide();
            return;
        }
        if (banner != null) {
            banner.dismiss();
        }
        ConvGate.gateState = new StatusBanner(activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }
}
