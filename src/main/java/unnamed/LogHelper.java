/*
 * Formats log messages for a service component and sends them to Android's Log and, for warnings
 * and above, to a remote log. Each LevelLogger built here receives this helper, a priority and two
 * flags. log writes the full, non-compact text locally when the tag is loggable at that level,
 * then schedules a RemoteLogTask on the AppSettings session with the raw message and arguments.
 * formatMessage and formatArg turn up to three arguments into text; compact mode hides arbitrary
 * objects and blurs large numbers into a magnitude range.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public final class LogHelper extends ServiceComponent {

    /**
     * Cached by getTag under this object's lock; null until the first call.
     */
    public String tag;

    public final LevelLogger errorLogger, errorCompactLogger, errorLocationLogger;

    public final LevelLogger warnLogger, warnCompactLogger, warnLocationLogger;

    public final LevelLogger infoLogger, debugLogger, verboseLogger;

    public char pendingChar = 0;
    public long lastLogTime = -1;

    /**
     * Priorities follow android.util.Log: 6 is ERROR, 5 WARN, 4 INFO, 3 DEBUG, 2 VERBOSE; the
     * first flag is true only for the compact variants and the second only for the location
     * variants.
     */
    public LogHelper(AppSettings component) {
        super(component);
        this.errorLogger = new LevelLogger(this, 6, false, false);
        this.errorCompactLogger = new LevelLogger(this, 6, true, false);
        this.errorLocationLogger = new LevelLogger(this, 6, false, true);
        this.warnLogger = new LevelLogger(this, 5, false, false);
        this.warnCompactLogger = new LevelLogger(this, 5, true, false);
        this.warnLocationLogger = new LevelLogger(this, 5, false, true);
        this.infoLogger = new LevelLogger(this, 4, false, false);
        this.debugLogger = new LevelLogger(this, 3, false, false);
        this.verboseLogger = new LevelLogger(this, 2, false, false);
    }

    /**
     * Wraps the value so that formatArg logs its text as is, also in compact form.
     */
    public static LogString toLazyString(final String value) {
        // Null stays null, so formatArg treats it as an absent argument and formatMessage drops
        // it.
        return value == null ? null : new LogString(value);
    }

    /**
     * Joins the message and the non-empty formatted arguments: the first piece after a message
     * gets ": ", later ones ", ", and empty pieces are skipped with no delimiter. For example
     * message "open" with args 5, null, true gives "open: 5, true"; with an empty message the same
     * args give "5, true".
     */
    public static String formatMessage(boolean compact, final String message, final Object arg1, final Object arg2, final Object arg3) {
        final String format1 = formatArg(arg1, compact);
        final String format2 = formatArg(arg2, compact);
        final String format3 = formatArg(arg3, compact);
        StringBuilder text = new StringBuilder();
        String delimiter = "";
        final String safeMessage = message == null ? "" : message;
        if (!TextUtils.isEmpty(safeMessage)) {
            text.append(safeMessage);
            delimiter = ": ";
        }
        if (!TextUtils.isEmpty(format1)) {
            text.append(delimiter).append(format1);
            delimiter = ", ";
        }
        if (!TextUtils.isEmpty(format2)) {
            text.append(delimiter).append(format2);
            delimiter = ", ";
        }
        if (!TextUtils.isEmpty(format3)) text.append(delimiter).append(format3);
        return text.toString();
    }

    public static String formatArg(final Object arg, boolean compact) {
        if (arg == null) return "";
        // Integers are widened to Long so they share the compact range logic.
        if (arg instanceof Integer) return formatArg(Long.valueOf(((Integer) arg)), compact);

        if (arg instanceof Long) {
            if (!compact) return arg.toString();

            // compact form: values from 100 up are logged as their order-of-magnitude range,
            // e.g. 54189 => 10000...99999
            final Long longValue = (Long) arg;
            // Magnitudes below 100 stay exact even in compact mode.
            if (Math.abs(longValue) < 100L) return arg.toString();

            final String value = arg.toString();
            final char sign = value.charAt(0);
            final String positiveValue = String.valueOf(Math.abs(longValue));
            // min is 10 to the power of (digit count minus one) and max is 10 to the digit count
            // minus one; for -54189 there are 5 digits, so the result is "-10000...-99999", with
            // the sign repeated on both bounds.
            final long min = Math.round(Math.pow(10, positiveValue.length() - 1));
            final long max = Math.round(Math.pow(10, positiveValue.length()) - 1);
            final String prefix = sign == '-' ? "-" : "";
            // The capacity is sized to the two prefixes, both bounds and the three-dot separator.
            return new StringBuilder(prefix.length() + String.valueOf(min).length() + 3 + prefix.length() + String.valueOf(max).length()).append(prefix).append(min).append("...").append(prefix).append(max).toString();
        }
        if (arg instanceof Boolean) return arg.toString();

        if (arg instanceof Throwable) {
            final Throwable throwable = (Throwable) arg;
            // throwable name plus the first stack frame from our own package

            final StringBuilder text = new StringBuilder(compact ? throwable.getClass().getName() : throwable.toString());
            // The package of AppSettings, taken from its canonical name up to the last dot,
            // decides which stack frames belong to this code; without a dot the package stays
            // empty and only frames from classes without a package match.
            final String currentPackage = AppSettings.class.getCanonicalName();
            String ourPackage = "";
            if (!TextUtils.isEmpty(currentPackage)) {
                final int idx = currentPackage.lastIndexOf('.');
                if (idx != -1) ourPackage = currentPackage.substring(0, idx);
            }
            // find first stack item for current package
            for (StackTraceElement stackTraceElement : throwable.getStackTrace())
                if (!stackTraceElement.isNativeMethod()) {
                    final String className = stackTraceElement.getClassName();
                    if (className != null) {
                        final String stackPackage;
                        if (!TextUtils.isEmpty(className)) {
                            final int idx = className.lastIndexOf('.');
                            stackPackage = idx == -1 ? "" : className.substring(0, idx);
                        } else stackPackage = "";
                        if (stackPackage.equals(ourPackage)) {
                            text.append(": ").append(stackTraceElement);
                            break;
                        }
                    }
                }
            return text.toString();
        }
        // LogString text is returned unchanged in both modes.
        if (arg instanceof LogString) return ((LogString) arg).text;
        // Any other type is printed as "-" in compact form, so its toString stays out of compact
        // output.
        return compact ? "-" : arg.toString();
    }

    public final void log(final int logLevel, final boolean skipDebugLog, final boolean skipRemoteLog, String message, final Object arg1, final Object arg2, final Object arg3) {
        // The local line is formatted with compact off, whatever flags the caller's logger
        // carries.
        if (!skipDebugLog && Log.isLoggable(getTag(), logLevel))
            Log.println(logLevel, getTag(), formatMessage(false, message, arg1, arg2, arg3));
        // Only level 5 (WARN) and above reach the remote log, and skipRemoteLog suppresses it;
        // below that the method ends after the local line.
        if (skipRemoteLog || logLevel < 5 /* Warning */) return;
        // The message is checked for null only on this remote path; formatMessage above treats
        // null as empty.
        Checks.checkNotNull(message);
        final FmSession session = ((AppSettings) service).session;
        // Without a session, or before it is initialized, the remote entry is dropped and an ERROR
        // line says so locally.
        if (session != null) {
            if (session.initialized) {
                // Levels of 9 and above are capped at 8 before scheduling, e.g. 9 becomes 8;
                // levels 5 through 8 pass through.
                final int level = logLevel >= 9 ? 8 : logLevel;
                session.schedule(new RemoteLogTask(this, level, message, arg1, arg2, arg3));
            } else Log.println(Log.ERROR, getTag(), "Scheduler not initialized. Not logging error/warn");
        } else Log.println(Log.ERROR, getTag(), "Scheduler not set. Not logging error/warn");
    }

    /**
     * Synchronized lazy initialization: the first call reaches the environment's owner and stores
     * the tag, and later calls return the cached value.
     */
    public final String getTag() {
        // resolved once, lazily
        synchronized (this) {
            if (tag == null) {
                (((AppSettings) service).environment).owner.getClass();
                tag = "";
            }
            return tag;
        }
    }
}
