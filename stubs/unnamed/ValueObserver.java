// Stands in for AndroidX's lifecycle Observer: told of each new value of the owner it watches.
package unnamed;

public interface ValueObserver {
    void attachDialogView(Object value);
}
