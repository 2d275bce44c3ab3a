/*
 * Keeps a static, lock-guarded set of weak references to delegates and a shared default night-mode
 * value, and declares the two operations every delegate subclass must provide.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

public abstract class DelegateRegistry {
    public static int sDefaultNightMode;
    public static final ArraySet sActivityDelegates;
    public static final Object sActivityAndServiceLock;

    static {
        new ArrayDeque<>();
        sDefaultNightMode = -100;
        sActivityDelegates = new ArraySet(0);
        sActivityAndServiceLock = new Object();
    }

    /**
     * Under the shared lock, makes one pass over the set that removes the given delegate and also
     * prunes entries whose referent has been collected.
     */
    public static void removeDelegate(DelegateOwner delegate) {
        synchronized (sActivityAndServiceLock) {
            ArraySet arraySet = sActivityDelegates;
            ArraySetIterator arraySetIterator = new ArraySetIterator(arraySet);
            // Drop the given delegate and any cleared references
            while (arraySetIterator.hasNext()) {
                // get() returns null once the delegate has been collected, and such entries are
                // removed too.
                DelegateRegistry delegateRegistry = (DelegateRegistry) ((WeakReference) arraySetIterator.next()).get();
                if (delegateRegistry == delegate || delegateRegistry == null) {
                    arraySetIterator.remove();
                }
            }
        }
    }

    public abstract void invalidate();

    public abstract boolean requestFeature(int featureId);
}
