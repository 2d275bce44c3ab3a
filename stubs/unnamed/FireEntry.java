// Stands in for Firebase's heartbeat result: one user agent key and the dates it fired on.
package unnamed;

import java.util.List;

public final class FireEntry {
    public final String userAgent;
    public final List dates;

    public FireEntry(String userAgent, List dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }
}
