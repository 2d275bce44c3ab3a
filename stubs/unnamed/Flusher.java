// Stands in for EmojiCompat's pending-callback holder: callbacks waiting for the load, run when it is flushed with a load state.
package unnamed;

import java.util.ArrayList;

public final class Flusher {
    public final ArrayList<Runnable> pending = new ArrayList<>();
    public int state;

    public void flush(int state) {
        ArrayList<Runnable> ready;
        synchronized (pending) {
            this.state = state;
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : ready) {
            r.run();
        }
    }
}
