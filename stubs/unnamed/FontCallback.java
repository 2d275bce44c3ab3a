// Stands in for EmojiCompat's loader callback wrapper: passes the outcome on, then shuts the load's executor down.
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class FontCallback extends TaskUtils {
    public final TaskUtils callback;
    public final ThreadPoolExecutor executor;

    public FontCallback(TaskUtils callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onError(Throwable error) {
        try {
            callback.onError(error);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onResult(EglHelper result) {
        try {
            callback.onResult(result);
        } finally {
            executor.shutdown();
        }
    }
}
