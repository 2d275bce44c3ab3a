// Stands in for the enum ordinal lookup the protobuf runtime switches on.
package unnamed;

public final class OrdinalUtil {
    public static int ordinalOf(Enum<?> value) {
        return value.ordinal();
    }
}
