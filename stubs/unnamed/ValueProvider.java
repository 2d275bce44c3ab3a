// Stands in for the dependency-injection provider (javax.inject.Provider): hands out the value it stands for.
package unnamed;

public interface ValueProvider<T> {
    T get();
}
