// Stands in for a Play services connection's callbacks holder: forwards connected and suspended to its listeners.
package unnamed;

import java.util.ArrayList;

public class LifecycleHolder {
    public final ArrayList<ProgressCallback> listeners = new ArrayList<>();

    public void onStart() {
        for (ProgressCallback listener : new ArrayList<>(listeners)) listener.onStart();
    }

    public void onProgress(int cause) {
        for (ProgressCallback listener : new ArrayList<>(listeners)) listener.onProgress(cause);
    }
}
