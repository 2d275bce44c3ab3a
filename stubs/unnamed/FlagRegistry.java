// Stands in for Play services measurement's flag registry: every cached flag, refreshed together.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlagRegistry {
    public static final List<FlagCache> allFlags = Collections.synchronizedList(new ArrayList<FlagCache>());
}
