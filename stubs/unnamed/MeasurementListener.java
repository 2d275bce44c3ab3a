// Stands in for the measurement SDK's OnEventListener: told of each logged event.
package unnamed;

import android.os.Bundle;

public interface MeasurementListener {
    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
