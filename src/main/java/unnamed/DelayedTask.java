/*
 * Runs a subclass's work after a delay by posting one PopupRunnable, built around this task, to a
 * main-looper Handler shared by every DelayedTask.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedTask {
    public static volatile BaseHandler mainHandler;
    public final PopupRunnable action;
    public final ServiceContext context;
    public volatile long scheduledAtMs;

    public DelayedTask(ServiceContext serviceContext) {
        Checks.checkNotNull(serviceContext);
        this.context = serviceContext;
        this.action = new PopupRunnable(this, serviceContext, (byte) 10, false);
    }

    public abstract void execute();

    /**
     * Any earlier post is cancelled first, so at most one is pending, and a negative delay only
     * cancels; scheduledAtMs records when the post was made, not when it is due.
     */
    public final void schedule(long j) {
        cancel();
        if (j >= 0) {
            TimeFormatter timeFormatter = this.context.getClock();
            timeFormatter.getClass();
            this.scheduledAtMs = System.currentTimeMillis();
            if (!getHandler().postDelayed(this.action, j)) {
                this.context.getLogger().logger.warn(j, "Failed to schedule delayed post. time");
            }
        }
    }

    public final void cancel() {
        this.scheduledAtMs = 0;
        getHandler().removeCallbacks(this.action);
    }

    /**
     * Created lazily with double-checked locking; the volatile field lets other threads see the
     * finished handler.
     */
    public final Handler getHandler() {
        if (mainHandler != null) {
            return mainHandler;
        }
        synchronized (DelayedTask.class) {
            if (mainHandler == null) {
                mainHandler = new BaseHandler(this.context.getContext().getMainLooper(), (byte) 2);
            }
        }
        return mainHandler;
    }
}
