/*
 * Accepts file names by prefix, with the mode byte choosing the test: modes 0, 1 and 2 each check
 * one prefix, and any other mode keeps event names that do not end in an underscore.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter {
    public final byte mode;

    public LogFileFilter(byte mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File file, String name) {
        switch (this.mode) {
            case 0:
                return name.startsWith("aqs.");
            case 1:
                return name.startsWith(".ae");
            case 2:
                return name.startsWith("event");
            default:
                // For example, event1 passes here but event1_ is rejected.
                return name.startsWith("event") && !name.endsWith("_");
        }
    }
}
