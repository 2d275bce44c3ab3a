// Stands in for a library's small in-memory cache of values by key.
package unnamed;

import java.util.HashMap;

public final class Cache extends HashMap<Object, Object> {
}
