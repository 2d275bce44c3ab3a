// Stands in for library runnables merged under one name: kind 12 runs a Play services task continuation, kind 4 finishes an async task on the main thread, and the one-argument form is Guava SequentialExecutor's queue worker.
package unnamed;

import java.util.logging.Level;

public final class AsyncRunnable implements Runnable {
    public final Object owner;
    public final Object argument;
    public final byte kind;

    public AsyncRunnable(Object owner, Object argument, byte kind, boolean unused) {
        this.owner = owner;
        this.argument = argument;
        this.kind = kind;
    }

    public AsyncRunnable(SerialExecutor executor) {
        this(executor, null, (byte) -1, false);
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                TaskCallbackForwarder forwarder = (TaskCallbackForwarder) owner;
                TaskCompletionSource task = (TaskCompletionSource) argument;
                if (task.completionSource.canceled) {
                    forwarder.taskSource.markComplete();
                    return;
                }
                Object result;
                try {
                    result = forwarder.listenerHolder.then(task);
                } catch (Exception e) {
                    forwarder.taskSource.setException(e);
                    return;
                }
                forwarder.taskSource.setResult(result);
                return;
            }
            case 4:
                // The result is delivered: the task is finished.
                ((MainThreadDispatcher) owner).state = 3;
                return;
            default:
                workOnQueue((SerialExecutor) owner);
        }
    }

    /** Runs the executor's queued tasks one by one until the queue is empty (states: 1 idle, 4 running). */
    private static void workOnQueue(SerialExecutor executor) {
        boolean interrupted = false;
        boolean running = false;
        try {
            while (true) {
                Runnable task;
                synchronized (executor.queue) {
                    if (!running) {
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount++;
                        executor.state = 4;
                        running = true;
                    }
                    task = (Runnable) executor.queue.poll();
                    if (task == null) {
                        executor.state = 1;
                        return;
                    }
                }
                interrupted |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
