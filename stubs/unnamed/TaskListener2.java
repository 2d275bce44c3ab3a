// Stands in for Play services tasks' queued listener entry: once the task is done it runs its listener on its executor (mode 0 any outcome, 1 success only, 2 failure only).
package unnamed;

import java.util.concurrent.Executor;

public final class TaskListener2 {
    public final Executor executor;
    public final Object lock = new Object();
    public TaskListener callback;
    public final byte mode;

    public TaskListener2(Executor executor, TaskListener callback) {
        this(executor, callback, (byte) 0);
    }

    public TaskListener2(Executor executor, TaskListener callback, byte mode) {
        this.executor = executor;
        this.callback = callback;
        this.mode = mode;
    }

    public void onComplete(final PendingTask task) {
        if (mode == 1 && !task.isSuccessful()) return;
        if (mode == 2 && (task.isSuccessful() || task.canceled)) return;
        synchronized (lock) {
            if (callback == null) return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TaskListener listener;
                synchronized (lock) {
                    listener = callback;
                }
                if (listener == null) return;
                if (mode == 1) {
                    listener.onSuccess(task.getResult());
                } else if (mode == 2) {
                    listener.onFailure(task.getException());
                } else {
                    listener.onComplete(task);
                }
            }
        });
    }
}
