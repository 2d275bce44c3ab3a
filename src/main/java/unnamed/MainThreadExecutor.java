/*
 * Executor singleton that posts each runnable to a main-looper Handler, so the task runs later on
 * the main thread even when execute is called there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

	public enum MainThreadExecutor implements Executor {
	    INSTANCE;

	    public static final Handler mainHandler;

	    static {
	        mainHandler = new Handler(Looper.getMainLooper());
	    }

	    @Override
	    public final void execute(Runnable runnable) {
	        mainHandler.post(runnable);
	    }
	}
