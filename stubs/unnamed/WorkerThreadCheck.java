// Stands in for Play services measurement's thread check: whether the caller runs on the main looper.
package unnamed;

import android.os.Looper;

public final class WorkerThreadCheck {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
