/*
 * Static helpers that turn a list of KeyValue pairs into a map and that size a hash map for an
 * expected number of entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapBuilders extends CoroutineExceptions {

    public static Map toMap(ArrayList pairs) {
        Map result;
        // No pairs give the shared EmptyMaps instance and one pair gives a singleton map. More
        // pairs give a LinkedHashMap that keeps list order, where a repeated key keeps its first
        // position but takes the last value.
        switch(pairs.size()) {
            case 0:
                result = EmptyMaps.INSTANCE;
                break;
            case 1:
                KeyValue pair = (KeyValue)pairs.get(0);
                result = Collections.singletonMap(pair.key, pair.value);
                break;
            default:
                Map map = new LinkedHashMap<>(hashMapCapacity(pairs.size()));
                int count = pairs.size();
                for (int i = 0; i < count; i++) {
                    KeyValue entry = (KeyValue) pairs.get(i);
                    map.put(entry.key, entry.value);
                }
                result = map;
        }

        return result;
    }

    public static int hashMapCapacity(int expectedSize) {
        // Sizes the table so expectedSize entries fit under the 0.75 load factor. For example, 4
        // gives (int)(4 / 0.75 + 1) = 6. Sizes below 3 just add 1, negative sizes come back
        // unchanged, and 2^30 or more give Integer.MAX_VALUE.
        return expectedSize < 0 ? expectedSize : (expectedSize < 3 ? expectedSize + 1 : (expectedSize < 1073741824 ? (int)((float)expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE));
    }
}
