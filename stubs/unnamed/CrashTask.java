// Stands in for Crashlytics' fatal-exception writer: records one crash report on the controller.
package unnamed;

import java.util.concurrent.Callable;

public final class CrashTask implements Callable<Object> {
    public final CrashController controller;
    public final long timestampMillis;
    public final Throwable error;
    public final Thread thread;
    public final CrashSettings settings;

    public CrashTask(CrashController controller, long timestampMillis, Throwable error, Thread thread,
            CrashSettings settings) {
        this.controller = controller;
        this.timestampMillis = timestampMillis;
        this.error = error;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Object call() {
        synchronized (controller.reports) {
            // Records a text line in memory only; Crashlytics writes the fatal event to the
            // session's report files.
            controller.reports.add(timestampMillis + " " + thread.getName() + ": " + error);
        }
        return null;
    }
}
