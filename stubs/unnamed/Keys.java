// Stands in for the measurement library's upload keys: the source the config reads its per-app keys from.
package unnamed;

import java.util.HashMap;

public final class Keys {
    public final HashMap<String, String> values = new HashMap<>();
}
