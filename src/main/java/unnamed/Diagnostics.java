/*
 * All three methods log at warning level under one tag and then return normally. The detailed form
 * appends each pair after the error's text as key=value, separated by spaces, and still passes the
 * error so its stack trace is logged.
 */
package unnamed;

import android.util.Log;

/** Сообщения о сбоях, которые не прерывают работу: пишутся в журнал. */
public final class Diagnostics {

    public static void report(String message) {
        Log.w("Diagnostics", message);
    }

    public static void recordException(Throwable error) {
        Log.w("Diagnostics", String.valueOf(error), error);
    }

    public static void recordException(Throwable error, android.util.Pair[] details) {
        StringBuilder text = new StringBuilder(String.valueOf(error));
        for (android.util.Pair detail : details) {
            text.append(' ').append(detail.first).append('=').append(detail.second);
        }
        Log.w("Diagnostics", text.toString(), error);
    }
}
