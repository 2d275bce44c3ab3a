// Stands in for Play services' DefaultClock: the wall clock the measurement library reads.
package unnamed;

public final class TimeFormatter {
    public static final TimeFormatter INSTANCE = new TimeFormatter();

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
