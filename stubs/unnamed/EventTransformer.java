// Stands in for the measurement library's converter between event parcels and the editing rules' events.
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EventTransformer {

    /**
     * With nested false, bundle values are left out.
     */
    public static HashMap toMap(Bundle bundle, boolean nested) {
        HashMap map = new HashMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                if (nested) {
                    map.put(key, toMap((Bundle) value, true));
                }
            } else if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    public static OriginParams toOriginParams(EventData event) {
        Bundle bundle = new Bundle();
        Iterator it = event.params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Long || value instanceof Integer) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            }
        }
        return new OriginParams(event.name, new ParamBundle(bundle), "app", event.timestamp);
    }
}
