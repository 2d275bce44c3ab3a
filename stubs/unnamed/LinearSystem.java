// Stands in for the constraint solver's linear system, handed along while dependents are collected.
package unnamed;

public final class LinearSystem {
}
