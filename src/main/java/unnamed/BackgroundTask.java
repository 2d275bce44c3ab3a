/*
 * A Runnable that picks its work from taskType. Type 1 hands a new type-2 task to a fresh
 * single-thread executor. Type 0 recovers pending conversion jobs through ConvJobJournal. Every
 * other value installs a profile through AbstractTaskBase on an InlineExecutor.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Runnable{
    public final Context context;
    public final byte taskType;

    public BackgroundTask(final Context context, final byte taskType) {
        this.taskType = taskType;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 1: {
                // With a core size of 0 and a keep-alive of 0, the one worker thread ends as soon
                // as the queue is empty, so no thread lingers after the type-2 task finishes.
                final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
                executor.execute(new BackgroundTask(this.context, (byte) 2));
                return;
            }
            case 0: {
                final Context context = this.context;
                try {
                    // Holding the ConvJobJournal class lock makes the busy check and the recovery
                    // one step with respect to any other code that locks the same class.
                    synchronized (ConvJobJournal.class) {
                        final boolean idle = !ConvManager.isBusy();
                        ConvJobJournal.recoverPending(context, idle);
                    }
                }
                catch (RuntimeException ex) {
                    // Only runtime exceptions are caught here; they are logged as a warning under
                    // the ConvJobs tag and the task ends normally.
                    final StringBuilder sb = new StringBuilder("\u0443\u0431\u043e\u0440\u043a\u0430: ");
                    sb.append(ex);
                    Log.w("ConvJobs", sb.toString());
                }
                return;
            }
            default: {
                final Context context2 = this.context;
                final InlineExecutor inlineExecutor = new InlineExecutor();
                AbstractTaskBase.installProfile(context2, inlineExecutor, AbstractTaskBase.defaultMarker, false);
            }
        }
    }
}
