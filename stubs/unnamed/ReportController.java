// Stands in for Crashlytics' CrashlyticsController as the cached-report sender reads it: the report manager, the worker and the task that says reports may go.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ReportController {
    public static final ReportFilter DEFAULT_FILTER = new ReportFilter(".ae");
    public final ReportManager reportManager = new ReportManager();
    public final Worker backgroundWorker = new Worker();
    /** Completed once the stored reports may be sent or dropped. */
    public final ActionTask reportActionTask = new ActionTask();
    public boolean prepared;

    /** Sends the reports kept from earlier runs; with no Crashlytics server on this machine they stay kept. */
    public PendingTask sendPendingReports() {
        return reportManager.sendReports(null, (SerialExecutor2) backgroundWorker.executor);
    }

    public void prepare() {
        prepared = true;
    }

    public static final class Worker {
        public final Object executor = new SerialExecutor2(Executors.newSingleThreadExecutor());
    }

    public static final class ActionTask {
        public final PendingTask task = new PendingTask();

        /** Completes the task unless it is complete already. */
        public boolean trySetResult(Object result) {
            synchronized (task.lock) {
                if (task.complete) return false;
            }
            task.setResult(result);
            return true;
        }
    }

    public static final class ReportManager {
        public final ArrayList<String> reports = new ArrayList<>();

        /** Sends the stored reports on the executor; no Crashlytics server is reachable here, so they stay stored. */
        public PendingTask sendReports(Object settings, Executor executor) {
            PendingTask task = new PendingTask();
            executor.execute(() -> task.setResult(null));
            return task;
        }
    }
}
