/*
 * Value that pairs a mutex with an optional subscriber. Two instances are equal only with the same
 * mutex instance and equal subscribers, and the hash mixes both fields.
 */
package unnamed;

public final class Dependency {

    public final FlushTarget mutex;
    public SyncedValue subscriber;

    public Dependency(FlushTarget mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Dependency)) return false;
        Dependency other = (Dependency) obj;
        // The mutex is compared by identity, not with equals.
        if (this.mutex != other.mutex) return false;
        return ConstraintWidgetHelper.areEqual(this.subscriber, other.subscriber);
    }

    @Override
    public int hashCode() {
        int result = this.mutex.hashCode() * 31;
        // A null subscriber adds 0 to the hash.
        return result + (this.subscriber == null ? 0 : this.subscriber.hashCode());
    }

    @Override
    public String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ")";
    }
}
