// Stands in for Firebase Crashlytics' send callback: when the transport has scheduled the report (or failed to), the report's task completes.
package unnamed;

public final class SendCallback implements EventDispatcher.ScheduleCallback {
    public final ThrottledSender sender;
    public final TaskCompletionSource completion;
    public final boolean highestPriority;
    public final CrashReport report;

    public SendCallback(ThrottledSender sender, TaskCompletionSource completion, boolean highestPriority, CrashReport report) {
        this.sender = sender;
        this.completion = completion;
        this.highestPriority = highestPriority;
        this.report = report;
    }

    @Override
    public final void onSchedule(Exception error) {
        if (error != null) {
            this.completion.setException(error);
        } else {
            this.completion.setResult(this.report);
        }
    }
}
