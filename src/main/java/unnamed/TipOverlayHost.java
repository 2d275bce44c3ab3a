/*
 * Keeps a floating tip view over a container in step with the export manager's state and the
 * window layout. The constructor registers with the manager and the container's layout observer,
 * then places the tip once. Manager changes post a task to the main thread, and each layout pass
 * runs updatePosition. That method creates the tip when there is work or a newer unfinished job,
 * positions it from insets and width, and removes it when the anchor is hidden or work is done.
 * destroy unregisters both listeners, and updatePosition does nothing after it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

public final class TipOverlayHost implements PlayerListener, ResultCallback4,
ViewTreeObserver.OnGlobalLayoutListener {

    public final Activity activity;
    public final FrameLayout container;
    public final View anchor;
    public final ConvManager manager;
    public final Handler handler;
    public final float density;

    /**
     * The tip currently attached, or null when none is attached.
     */
    public NotificationText tip;
    /**
     * These three fields hold the last top, right and max width sent to the tip; -1 means nothing
     * has been sent yet.
     */
    public int lastInsetTop = -1;
    public int lastInsetRight = -1;
    public int lastWidth = -1;
    public boolean destroyed;

    public TipOverlayHost(Activity activity, FrameLayout container, View anchor) {
        super();
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.container = container;
        this.anchor = anchor;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.manager = ConvManager.get(activity);
        this.manager.addListener(this, false);
        container.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.updatePosition();
    }

    @Override
    public final void scheduleDelayed(long duration, String message) {
        int length;
        // Durations up to 2500 ms use Toast length 0 (LENGTH_SHORT), and longer ones use 1
        // (LENGTH_LONG).
        if (duration <= 2500L) {
            length = 0;
        } else {
            length = 1;
        }

        Toast.makeText(this.activity.getApplicationContext(), message, length).show();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Only a disable posts the task; enabling does nothing here.
        if (!enabled) {
            this.handler.post(new TaskRunnable2(this, (byte) 7));
        }
    }

    @Override
    public final void accept(ConvManager changed) {
        this.handler.post(new TaskRunnable2(this, (byte) 7));
    }

    public final void removeTip() {
        NotificationText current = this.tip;
        // The field and cached layout values are reset before the view is torn down, so the next
        // updatePosition starts fresh and sends its layout again.
        this.tip = null;
        this.lastWidth = -1;
        this.lastInsetRight = -1;
        this.lastInsetTop = -1;
        if (current != null) {
            View view = current.view;
            // Only a shown tip is unregistered from its manager, stopped and hidden (8 is
            // View.GONE); the view is detached from its parent either way.
            if (current.shown) {
                current.shown = false;
                current.manager.removeListener(current);
                current.stopUpdates();
                view.setVisibility(8);
            }

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    public final void destroy() {
        // The flag makes repeat calls do nothing and stops any later updatePosition, and pending
        // handler tasks are dropped so none runs after teardown.
        if (!this.destroyed) {
            this.destroyed = true;
            this.handler.removeCallbacksAndMessages(null);
            this.manager.removeListener(this);
            View layout = this.container;
            // Liveness is checked first because a ViewTreeObserver that is no longer alive throws
            // on removal.
            if (layout.getViewTreeObserver().isAlive()) {
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            this.removeTip();
        }
    }

    public final void updatePosition() {
        // Skipped entirely once destroyed or while the activity is finishing or destroyed.
        if (!this.destroyed && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            boolean shown = this.anchor.isShown();
            NotificationText current = this.tip;
            if (!shown) {
                if (current != null) {
                    this.removeTip();
                }

            } else {
                if (current == null) {
                    // The shared holder is read as a ConfigHolder and is null when no notice is
                    // pending.
                    ConfigHolder pending = (ConfigHolder) AppRuntimeUtils.state;
                    // A pending notice only matters if a newer, unfinished job exists
                    boolean hasNewJob = false;
                    if (pending != null) {
                        ArrayList jobs = pending.manager.getHistory();
                        int size = jobs.size();
                        for (int i = 0; i < size; i++) {
                            ExportJob job = (ExportJob) jobs.get(i);
                            if (job.jobId > pending.minJobId && job.state != 4) {
                                hasNewJob = true;
                                break;
                            }
                        }
                    }

                    // No tip is created unless the manager has work or such a job was found.
                    if (!this.manager.hasWork() && !hasNewJob) {
                        return;
                    }

                    this.tip = new NotificationText(this.activity, this, this.container);
                    View view = this.tip.view;
                    view.setId(2131232063);
                    view.setElevation(this.density * 8.0F);
                    this.tip.setLastSeenId(pending != null ? pending.minJobId : -1);
                    // The holder is handed over to the new tip: its minJobId became the tip's last
                    // seen id, and its cleanup task and listener are removed.
                    if (pending != null) {
                        pending.handler.removeCallbacks(pending.cleanup);
                        pending.manager.removeListener(pending);
                        // The global is cleared only if it still points at the holder read above.
                        if (AppRuntimeUtils.state == pending) {
                            AppRuntimeUtils.state = null;
                        }
                    }
                }

                float scale = this.density;
                View root = this.container;
                WindowInsets insets = root.getRootWindowInsets();
                int insetTop;
                int insetRight;
                // Stable insets are widened to the display cutout's safe insets, and both are 0
                // when the window has no insets.
                if (insets != null) {
                    insetTop = insets.getStableInsetTop();
                    insetRight = insets.getStableInsetRight();
                    if (insets.getDisplayCutout() != null) {
                        insetTop = Math.max(insetTop, insets.getDisplayCutout().getSafeInsetTop());
                        insetRight = Math.max(insetRight, insets.getDisplayCutout().getSafeInsetRight());
                    }
                } else {
                    insetTop = 0;
                    insetRight = 0;
                }

                // Falls back to the screen width before the container has been laid out.
                int width = root.getWidth() > 0 ? root.getWidth() : this.activity.getResources().getDisplayMetrics().widthPixels;
                // Example at density 2.0 with inset top 48, inset right 0 and width 1080: top is
                // 104 + 48 = 152, right is 12, and maxWidth is 648.
                int top = Math.round(52.0F * scale) + insetTop;
                int right = Math.round(scale * 6.0F) + insetRight;
                int maxWidth = Math.round(width * 0.6F);
                // updateLayout is only called when one of the three values changed, so repeated
                // layout passes leave the tip alone.
                if (top != this.lastInsetTop || right != this.lastInsetRight || maxWidth != this.lastWidth) {
                    this.lastInsetTop = top;
                    this.lastInsetRight = right;
                    this.lastWidth = maxWidth;
                    this.tip.updateLayout(top, right, maxWidth);
                }

                // With no work left, an unpinned tip is removed unless it is shown and its
                // manager's history holds a job newer than its last seen id; a pinned tip stays.
                if (!this.manager.hasWork()) {
                    NotificationText active = this.tip;
                    if (!active.pinned) {
                        if (active.shown) {
                            ConvManager owner = active.manager;
                            if (owner != null) {
                                ArrayList jobs = owner.getHistory();
                                int size = jobs.size();
                                for (int i = 0; i < size; i++) {
                                    if (((ExportJob) jobs.get(i)).jobId > active.lastSeenId) {
                                        return;
                                    }
                                }
                            }
                        }

                        this.removeTip();
                    }
                }
            }
        }
    }

    @Override
    public final void onGlobalLayout() {
        this.updatePosition();
    }
}
