// Stands in for Play services tasks' SuccessContinuation as Crashlytics uses it: runs once the app settings are known.
package unnamed;

public interface TaskContinuation {
    PendingTask sendCachedReports(Object settings);
}
