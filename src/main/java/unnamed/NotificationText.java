/*
 * Shows a small text tip in the top-end corner of a frame layout with the conversion queue's
 * "done/total" counts and, while a job runs, that job's percent. The constructor builds the text
 * view, adds it to the container, registers the tip as a listener on the manager and draws once.
 * Each change the manager reports posts updateTask to the main handler, so update always runs on
 * the main thread. update redraws, cancels any pending refresh and, while a job is current,
 * schedules itself again after one second. stopUpdates cancels that pending refresh; while shown
 * stays true and a job runs, the loop otherwise keeps going.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The conversion tip shown over the camera screen while conversions run: "done/total" of the
 * queue and the current job's percent. It follows the ConvManager as a listener while shown.
 */
public final class NotificationText implements ResultCallback4 {
    public final View view;
    public final TextView text;
    public final ConvManager manager;
    /** Shows the short messages that belong to this tip. */
    public final PlayerListener scheduler;
    /**
     * Bound to the main looper, so redraws posted from listener calls touch the TextView on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in stopUpdates can find and cancel every
     * pending post of it.
     */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    public boolean shown;
    public boolean pinned;
    /** Jobs up to this id were already known when the tip opened. */
    public int lastSeenId = -1;

    public NotificationText(Activity activity, TipOverlayHost host, FrameLayout container) {
        this.scheduler = host;
        this.manager = host.manager;
        this.text = new TextView(activity);
        this.text.setTextSize(12.0F);
        this.text.setTextColor(0xFFFFFFFF);
        this.text.setBackgroundColor(0xCC202020);
        // 6 dp converted to pixels: at density 2.0 this gives 12 px on each side.
        int padding = Math.round(6.0F * host.density);
        this.text.setPadding(padding, padding, padding, padding);
        this.view = this.text;
        container.addView(this.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        this.shown = true;
        this.manager.addListener(this, true);
        update();
    }

    public final void setLastSeenId(int id) {
        this.lastSeenId = id;
    }

    public final void updateLayout(int top, int right, int maxWidth) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.view.getLayoutParams();
        params.topMargin = top;
        params.rightMargin = right;
        // Both the right and end margins are set, so the offset holds however the layout direction
        // resolves Gravity.END.
        params.setMarginEnd(right);
        this.text.setMaxWidth(maxWidth);
        this.view.setLayoutParams(params);
    }

    public final void stopUpdates() {
        this.handler.removeCallbacks(this.updateTask);
    }

    @Override
    public final void accept(ConvManager changed) {
        // The redraw is posted rather than run here, so the view is only changed on the main
        // thread.
        this.handler.post(this.updateTask);
    }

    public final void update() {
        if (!this.shown) return;
        int[] counts = this.manager.getCounts();
        ExportJob current = this.manager.getCurrent();
        int percent = current != null ? current.getProgressPercent() : -1;
        // Example: counts {3, 5} and a job at 42 percent give "3/5 · 42%". With no current job, or
        // a percent below 0, only "3/5" is shown.
        this.text.setText(counts[0] + "/" + counts[1] + (percent >= 0 ? " · " + percent + "%" : ""));
        // Removing the pending post first keeps at most one refresh queued, even when a manager
        // change and the timer both trigger update.
        stopUpdates();
        // While a job runs, its percent is read again each second.
        if (current != null) {
            this.handler.postDelayed(this.updateTask, 1000L);
        }
    }
}
