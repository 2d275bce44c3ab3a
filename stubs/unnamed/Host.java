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
}
