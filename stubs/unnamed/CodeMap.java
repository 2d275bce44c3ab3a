// Stand-in for Play Billing's internal code-to-name map of response codes.
package unnamed;

import java.util.HashMap;

public final class CodeMap extends HashMap<Integer, ResponseCodeName> {
}
