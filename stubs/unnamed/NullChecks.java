// Stands in for the Kotlin runtime's null check (renamed into unnamed): throws on a null value.
package unnamed;

public final class NullChecks {
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
