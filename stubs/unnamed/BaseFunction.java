// Stands in for Kotlin's Function marker interface: every function object's common type.
package unnamed;

public interface BaseFunction {
}
