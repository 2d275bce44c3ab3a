// Stands in for Play services measurement's flag value supplier: reads one flag's current value.
package unnamed;

public interface ValueSupplier2 {
    Object getValue();
}
