// Stands in for the measurement SDK's event listener interface that its service calls back.
package unnamed;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
