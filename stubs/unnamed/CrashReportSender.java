// Stands in for Crashlytics' crash-time report sender: the controller whose stored reports it sends.
package unnamed;

public final class CrashReportSender {
    public final ReportController controller;

    public CrashReportSender(ReportController controller) {
        this.controller = controller;
    }
}
