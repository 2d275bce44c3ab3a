/*
 * Immutable event record with a timestamp, type, app and device, plus optional log and rollouts
 * parts, compared by value. toBuilder copies every field into an EventBuilder so a changed copy
 * can be built. equals, hashCode and toString all cover the same six fields, with log and rollouts
 * handled null-safely.
 */
package unnamed;

public final class AnalyticsEvent extends EventReport {
    public final long timestamp;
    public final String type;
    public final App app;
    public final Device device;
    public final Log2 log;
    public final Rollouts rollouts;

    public AnalyticsEvent(long timestamp, String type, App app, Device device, Log2 log, Rollouts rollouts) {
        this.timestamp = timestamp;
        this.type = type;
        this.app = app;
        this.device = device;
        this.log = log;
        this.rollouts = rollouts;
    }

    /**
     * Copies all six fields one to one and leaves this record unchanged.
     */
    public final EventBuilder toBuilder() {
        EventBuilder builder = new EventBuilder();
        builder.timestamp = timestamp;
        builder.type = type;
        builder.app = app;
        builder.device = device;
        builder.log = log;
        builder.rollouts = rollouts;
        // flags which fields of the builder have been set
        builder.setBits = 1;
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventReport) {
            AnalyticsEvent that = (AnalyticsEvent) o;
            // The timestamp is compared by value and type, app and device with equals, so these
            // four must be non-null; log and rollouts below may be null on either side.
            if (this.timestamp == that.timestamp && type.equals(that.type) && app.equals(that.app)
                    && device.equals(that.device)) {
                if (this.log == null ? that.log == null : this.log.equals(that.log)) {
                    if (this.rollouts == null ? that.rollouts == null : this.rollouts.equals(that.rollouts)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds ts into an int by XORing its high and low 32-bit halves (ts = 0x100000002 gives
        // 3), then XORs in each field's hash in turn, multiplying by 1000003 between steps, so
        // field order affects the result.
        long ts = this.timestamp;
        int h = (((((int) (ts >>> 32 ^ ts) ^ 1000003) * 1000003 ^ type.hashCode()) * 1000003 ^ app.hashCode()) * 1000003
                ^ device.hashCode()) * 1000003;
        // A null log or rollouts contributes 0, which matches equals treating two nulls as equal.
        h = (h ^ (log == null ? 0 : log.hashCode())) * 1000003;
        return h ^ (rollouts != null ? rollouts.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Event{timestamp=" + timestamp + ", type=" + type + ", app=" + app + ", device=" + device + ", log="
                + log + ", rollouts=" + rollouts + "}";
    }
}
