// Stands in for the measurement SDK's listener proxy: hands events from the service on to one listener.
package unnamed;

import android.os.Bundle;

public final class ListenerWrapper implements EventListener {
    public final MeasurementListener listener;

    public ListenerWrapper(MeasurementListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        if (listener != null) listener.onEvent(origin, name, params, timestampMillis);
    }
}
