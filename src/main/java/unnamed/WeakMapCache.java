/*
 * Holds one shared map whose keys are held weakly, with every access synchronized.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class WeakMapCache {
    public static final Map CACHE = Collections.synchronizedMap(new WeakHashMap<>());
}
