// Stands in for the measurement library's event parameter bundle.
package unnamed;

import android.os.Bundle;

public final class ParamBundle {
    public final Bundle bundle;

    public ParamBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    // A copy, so the caller cannot change the event's parameters
    public Bundle getBundle() {
        return new Bundle(bundle);
    }

    @Override
    public String toString() {
        return bundle.toString();
    }
}
