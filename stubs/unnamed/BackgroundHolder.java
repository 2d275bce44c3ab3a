// Stands in for the measurement library's going-to-background runnable data: the session whose tracker is told, and the times of the move.
package unnamed;

public final class BackgroundHolder {
    public final Owner session;
    public final long elapsedTime;
    public final long timestampMillis;

    public BackgroundHolder(Owner session, long elapsedTime, long timestampMillis) {
        this.session = session;
        this.elapsedTime = elapsedTime;
        this.timestampMillis = timestampMillis;
    }

    /** The lifecycle listener that holds the session tracker. */
    public static final class Owner {
        public Object tracker;
    }
}
