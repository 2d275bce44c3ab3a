/*
 * Single-method callback that receives a Bundle; it can be implemented with a lambda.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void accept(Bundle bundle);
}
