/*
 * Holds a zero constant and, when the class loads, obtains the logger named okio.Okio without
 * keeping it.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class OkioUtils {
    public static final int ZERO = 0;

    static {
        Logger.getLogger("okio.Okio");
    }
}
