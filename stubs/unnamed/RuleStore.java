// Stands in for the measurement library's event-editing rules, one EesRule per app package.
package unnamed;

import java.util.HashMap;

public final class RuleStore {
    public final HashMap entries = new HashMap();
}
