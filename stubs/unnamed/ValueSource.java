// Stands in for Firebase's component provider: hands out the value it stands for.
package unnamed;

public interface ValueSource {
    Object get();
}
