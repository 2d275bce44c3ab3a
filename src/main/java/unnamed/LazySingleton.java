/*
 * Lazily creates one shared instance with double-checked locking; the volatile field publishes it
 * fully constructed to all threads.
 */
package unnamed;

public final class LazySingleton extends BaseComponent {
    public static volatile LazySingleton instance;

    public final Registry registry = new Registry();

    public static LazySingleton getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (LazySingleton.class) {
            if (instance == null) {
                instance = new LazySingleton();
            }
        }

        return instance;
    }
}
