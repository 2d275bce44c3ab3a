// Stands in for the measurement SDK's event rules: origins and events not forwarded, and the parameters it reserves.
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class MeasurementConstants {
    public static final Set<String> excludedOrigins = new HashSet<>();
    public static final Set<String> excludedEvents = new HashSet<>();
    public static final ParamList reservedParams = new ParamList("_o", "_r");

    public static final class ParamList {
        public final Object[] items;

        public ParamList(Object... items) {
            this.items = items;
        }

        public int getCount() {
            return items.length;
        }

        public Object get(int i) {
            return items[i];
        }

        @Override
        public String toString() {
            return Arrays.toString(items);
        }
    }
}
