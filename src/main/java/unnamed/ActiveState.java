/*
 * Singleton Reclaimable state whose only behaviour is reporting itself as "Active".
 */
package unnamed;

public final class ActiveState implements Reclaimable {
    public static final ActiveState INSTANCE = new ActiveState();

    public final String toString() {
        return "Active";
    }
}
