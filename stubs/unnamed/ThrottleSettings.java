// Stands in for Firebase Crashlytics' report-queue settings: the send rate per minute, the back-off base and the interval the throttle level moves by.
package unnamed;

public final class ThrottleSettings {
    public final double rate;
    public final double threshold;
    public final long intervalSeconds;

    public ThrottleSettings(double rate, double threshold, long intervalSeconds) {
        this.rate = rate;
        this.threshold = threshold;
        this.intervalSeconds = intervalSeconds;
    }
}
