// Stands in for the measurement library's upload component: it runs on the worker thread once initialized.
package unnamed;

import android.os.Looper;

public final class Uploads {
    public final Object scope;
    public boolean initialized = true;

    public Uploads(AppSettings scope) {
        this.scope = scope;
    }

    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void ensureInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
