// Stands in for the measurement library's logger: one level logger each for info, debug and verbose messages.
package unnamed;

import android.util.Log;

public final class Logger3 {
    public final Level infoLog = new Level(Log.INFO);
    public final Level debugLog = new Level(Log.DEBUG);
    public final Level verboseLog = new Level(Log.VERBOSE);
    /** Warnings. */
    public final Level logger = new Level(Log.WARN);

    public static final class Level {
        public final int priority;

        public Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void log(Object arg, String message) {
            Log.println(priority, "FA", message + ": " + arg);
        }

        public void warn(Object arg, String message) {
            log(arg, message);
        }
    }
}
