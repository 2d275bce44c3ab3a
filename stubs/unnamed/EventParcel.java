// Stands in for the measurement library's user attribute parcel: a named value.
package unnamed;

public final class EventParcel {
    public final String payload;
    public final Object value;

    public EventParcel(String payload, Object value) {
        this.payload = payload;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
