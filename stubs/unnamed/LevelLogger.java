// Stands in for the measurement SDK's per-level logger: one log level of a LogHelper, with or without the debug log and the remote log.
package unnamed;

public final class LevelLogger {
    public final LogHelper helper;
    public final int level;
    public final boolean skipDebugLog;
    public final boolean skipRemoteLog;

    public LevelLogger(LogHelper helper, int level, boolean skipDebugLog, boolean skipRemoteLog) {
        this.helper = helper;
        this.level = level;
        this.skipDebugLog = skipDebugLog;
        this.skipRemoteLog = skipRemoteLog;
    }

    public void log(String message) {
        helper.log(level, skipDebugLog, skipRemoteLog, message, null, null, null);
    }

    public void log(Object arg1, String message) {
        helper.log(level, skipDebugLog, skipRemoteLog, message, arg1, null, null);
    }

    public void log(Object arg1, Object arg2, String message) {
        helper.log(level, skipDebugLog, skipRemoteLog, message, arg1, arg2, null);
    }

    public void log(String message, Object arg1, Object arg2, Object arg3) {
        helper.log(level, skipDebugLog, skipRemoteLog, message, arg1, arg2, arg3);
    }
}
