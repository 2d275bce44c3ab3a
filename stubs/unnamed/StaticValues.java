// Stands in for DataTransport's constant values: the name of its event store.
package unnamed;

public final class StaticValues {
    public static final String DEFAULT_KEY = "com.google.android.datatransport.events";
}
