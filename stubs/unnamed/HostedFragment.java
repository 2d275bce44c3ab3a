// Stands in for androidx.fragment's Fragment as the fragment manager delivers results to it.
package unnamed;

import android.content.Intent;

public class HostedFragment implements FragmentManagerBase.ResultFragment {
    public final String who;

    public HostedFragment(String who) {
        this.who = who;
    }

    /** Subclasses handle the result; the base fragment ignores it. */
    public void deliverResult(int requestCode, int resultCode, Intent data) {
    }

    /** Subclasses handle the permission answers; the base fragment ignores them. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
