// Stands in for AndroidX's FragmentManager as its IntentSender result callback reads it: the pending launches and the fragments by who.
package unnamed;

import android.util.Log;

import android.content.Intent;
import java.util.ArrayDeque;
import java.util.HashMap;

public class FragmentManagerBase {
    public final ArrayDeque<LaunchedSender> launchedSenders = new ArrayDeque<>();
    public final FragmentStore fragmentStore = new FragmentStore();
    /** Activity-result and permission requests in launch order: which fragment asked, and its code. */
    public final ArrayDeque<PendingResult> pendingResults = new ArrayDeque<>();

    /** Whether the manager's log tag logs at this level. */
    public static boolean isLoggable(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    /** A fragment as a result reaches it. */
    public interface ResultFragment {
        void deliverResult(int requestCode, int resultCode, Intent data);
    }

    public static final class FragmentStore {
        public final HashMap<String, ResultFragment> active = new HashMap<>();

        public ResultFragment findByWho(String who) {
            return active.get(who);
        }

        public HostedFragment findFragment(String who) {
            ResultFragment fragment = active.get(who);
            return fragment instanceof HostedFragment ? (HostedFragment) fragment : null;
        }
    }

    public final java.util.ArrayList<Runnable> pendingActions = new java.util.ArrayList<>();

    /** Runs the queued fragment transactions; true when there were any. */
    public boolean execPendingActions(boolean allowStateLoss) {
        // Runs with no checks and ignores allowStateLoss; AndroidX throws when called off the
        // host's main thread, while already executing, or after state is saved unless state loss
        // is allowed.
        java.util.ArrayList<Runnable> ops;
        synchronized (pendingActions) {
            ops = new java.util.ArrayList<>(pendingActions);
            pendingActions.clear();
        }
        for (Runnable op : ops) op.run();
        return !ops.isEmpty();
    }
}
