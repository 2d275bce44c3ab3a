// Stands in for Firebase's UI executor: runs each command on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorSingleton implements Executor {
    public static final ExecutorSingleton INSTANCE = new ExecutorSingleton();

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
