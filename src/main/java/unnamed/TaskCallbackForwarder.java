/*
 * Bridges task callbacks to a TaskCompletionSource. When a task completes, a runnable carrying
 * this forwarder and the task is queued on the executor, and the value, error and completion
 * callbacks settle taskSource.
 */
package unnamed;

import java.util.concurrent.Executor;

// 按 mode 把任务投递到 executor 执行，并把结果、异常和完成信号转发给 taskSource。
public final class TaskCallbackForwarder extends TaskListener implements ValueCallback, ErrorCallback, Callback {
    public final byte mode;
    public final Executor executor;
    public final CallbackHolder listenerHolder;
    public final TaskCompletionSource taskSource;

    public TaskCallbackForwarder(Executor executor, CallbackHolder listenerHolder, TaskCompletionSource taskSource, byte mode) {
        this.mode = mode;
        this.executor = executor;
        this.listenerHolder = listenerHolder;
        this.taskSource = taskSource;
    }

    @Override
    public final void onTaskCompleted(TaskCompletionSource task) {
        // mode 0 queues an AsyncRunnable with code 12, and any other mode a PopupRunnable with
        // code 13; the work runs wherever the executor runs it.
        switch (mode)
        {
            case 0: {
                executor.execute(new AsyncRunnable(this, task, (byte) 12, false));
                break;
            }
            default: {
                executor.execute(new PopupRunnable(this, task, (byte) 13, false));
                break;
            }
        }
    }

    @Override
    public void onComplete() {
        taskSource.markComplete();
    }

    @Override
    public void accept(Object value) {
        taskSource.setResult(value);
    }

    @Override
    public void onError(Exception model) {
        taskSource.setException(model);
    }
}
