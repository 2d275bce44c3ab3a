/*
 * Defers a long value to a task. Kind 0 passes it to a TimedTask's onDelay. Kind 1 passes it to
 * the TimedTask held by the PendingTask's AppSettings host, then clears the PendingTask's
 * pendingAction.
 */
package unnamed;

import java.util.Objects;

public final class DeferredAction2 implements Runnable {
    public final BaseFmTask target;
    public final long value;
    public final byte kind;

    public DeferredAction2(PendingTask target, long value) {
        this.kind = 1;
        this.value = value;
        // Both constructors reject a null target when the action is built, not when it runs.
        Objects.requireNonNull(target);
        this.target = target;
    }

    public DeferredAction2(TimedTask task, long j) {
        this.kind = 0;
        this.value = j;
        Objects.requireNonNull(task);
        this.target = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TimedTask task = (TimedTask) this.target;
                long j = this.value;
                task.onDelay(j);
                return;
            }
        }
        // Every kind other than 0 treats the target as a PendingTask; the constructors create only
        // kinds 0 and 1.
        PendingTask pendingTask = (PendingTask) this.target;
        long j = this.value;
        TimedTask timer = ((AppSettings) pendingTask.host).timedTask;
        AppSettings.ensureInitialized(timer);
        timer.updateTime(j);
        // Cleared only after updateTime returns; if that call throws, pendingAction stays set.
        pendingTask.pendingAction = null;
    }
}
