// Stands in for AndroidX's FragmentManager as its IntentSender result callback reads it: the pending launches and the fragments by who.
package unnamed;

import android.content.Intent;
import java.util.ArrayDeque;
import java.util.HashMap;

public class FragmentManagerBase {
    public final ArrayDeque<LaunchedSender> launchedSenders = new ArrayDeque<>();
    public final FragmentStore fragmentStore = new FragmentStore();

    /** A fragment as a result reaches it. */
    public interface ResultFragment {
        void deliverResult(int requestCode, int resultCode, Intent data);
    }

    public static final class FragmentStore {
        public final HashMap<String, ResultFragment> active = new HashMap<>();

        public ResultFragment findByWho(String who) {
            return active.get(who);
        }
    }
}
