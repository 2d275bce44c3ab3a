// Stands in for Play services' ConnectionProgressReportCallbacks and Crashlytics' crash-time report continuation, renamed to one interface.
package unnamed;

public interface ServiceReportCallback {
    /** The result of binding to the service: errorCode 0 means connected. */
    void onTaskResult(ServiceResult result);

    /** Sends the stored reports once the app settings are known. */
    PendingTask sendReportsAtCrash(Object settings);
}
