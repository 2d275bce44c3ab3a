/*
 * Callback that receives a fragment result as a key and a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface ResultListener {
    void onFragmentResult(String key, Bundle bundle);
}
