// Stands in for AndroidX's FragmentHostCallback as a flush reaches it: the manager whose pending operations run now.
package unnamed;

import java.util.ArrayList;

public class Host {
    public final Manager manager = new Manager();

    public static final class Manager {
        public final ArrayList<Runnable> pending = new ArrayList<>();

        public void execute() {
            ArrayList<Runnable> ops;
            synchronized (pending) {
                ops = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable op : ops) op.run();
        }
    }

    /** The operation waiting for the next flush, or null. */
    public Runnable pending;

    /** Runs the waiting operation, then the manager's queue. */
    public void flush() {
        Runnable op = pending;
        pending = null;
        if (op != null) op.run();
        manager.execute();
    }
}
