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
}
