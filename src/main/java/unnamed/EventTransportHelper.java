/*
 * Helper class whose kind byte chooses what create and handle do, bundled with static helpers that
 * build a message and throw an exception. As a database function it lists each distinct transport
 * context that has at least one stored event. As a task callback it deletes the file of a
 * successfully enqueued report and returns whether enqueueing succeeded. create picks a registrar
 * factory method by kind, and handle returns normally only for kind 13. The remaining callbacks do
 * nothing, and the two log helpers report acknowledgement results.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class EventTransportHelper
        implements ComponentFactory, Observer, DatabaseFunction, TaskCallback, ExceptionListener {

    public final byte kind;

    public EventTransportHelper(byte b) {
        this.kind = b;
    }

    public EventTransportHelper(KindMarker marker) {
        // The marker only selects this constructor. Kind 20 then falls to the default branch of
        // both create and handle.
        this.kind = (byte) 20;
    }

    private final void ignore(ValueSource provider) {
    }

    public static void throwIllegalArgument(int value, String message) {
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalArgumentException(text);
    }

    public static void throwIllegalStateCaused(Object first, Object second, Object third, Throwable cause) {
        String text = "" + first + second + third;
        throw new IllegalStateException(text, cause);
    }

    public static void throwMessageException(Object first, Object second, String message) {
        throw new MessageException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIo(String message) {
        // The checked exception is thrown and caught at once so rethrowUnchecked can pass it on
        // without a throws clause. Callers receive the IOException itself, not a wrapper. The
        // other Io and FileNotFound helpers follow the same pattern.
        try {
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwIoJoined(String message, Object first, Object second, Object third) {
        try {
            throw new IOException(new StringBuilder(message).append(first).append(second).append(third).toString());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwIllegalStateJoined(String message, Object first, Object second, Object third, Object fourth) {
        throw new IllegalStateException(new StringBuilder(message).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwStateError(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString().toString());
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIoConcat(String message, Object first, Object second, Object third) {
        try {
            String text = new StringBuilder(message).append(first).append(second).append(third).toString();
            throw new IOException(text);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwIoWith(Object value, String message) {
        try {
            throw new IOException(new StringBuilder(message).append(value).toString());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwOperation(String message) throws OperationException {
        throw new OperationException(message);
    }

    public static void throwFileNotFound(Object value, String message) {
        try {
            throw new FileNotFoundException(new StringBuilder(message).append(value).toString());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwTask(String message) throws TaskException {
        throw new TaskException(message);
    }

    public static void logAcknowledgeResult(ResponseInfo responseInfo) {
        // A response code of 0 logs nothing. Any other code is logged as a warning together with
        // the debug message.
        if (responseInfo.responseCode != 0) {
            Log.w("Entitlements", "acknowledge " + responseInfo.responseCode + " " + responseInfo.debugMessage);
        }
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final Object apply(Object obj) {
        // The join with events keeps only contexts that have at least one event, and DISTINCT
        // turns a context with many events into a single row. Columns are read by position: 1 is
        // backend_name, 2 is priority and 3 is extras.
        Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            ArrayList arrayList = new ArrayList();
            while (rawQuery.moveToNext()) {
                FileAdapter builder = new FileAdapter((byte) 2);
                builder.setBackendName(rawQuery.getString(1));
                builder.priority = PriorityMapping.fromValue(rawQuery.getInt(2));
                String string = rawQuery.getString(3);
                // Extras are stored as Base64 text and decoded with flags 0. A null column stays
                // null instead of being decoded.
                builder.extras = (string == null ? null : Base64.decode(string, 0));
                arrayList.add(builder.build());
            }
            return arrayList;
        } finally {
            // Closing in finally releases the cursor even when reading or decoding a row throws.
            rawQuery.close();
        }
    }

    public final void onResult(ResponseInfo responseInfo, List list) {
    }

    @Override
    public final void handle(ValueSource provider) {
        // Kind 13 accepts any provider and does nothing. Every other kind calls get() on the
        // provider and then throws ClassCastException.
        switch (this.kind) {
            case 13:
                return;
            default:
                provider.get().getClass();
                throw new ClassCastException();
        }
    }

    @Override
    public final Object onTaskComplete(TaskCompletionSource task) {
        boolean sent;
        // On success the report file is deleted and the result is true; a warning is logged only
        // if the delete fails. On failure the task's exception is logged, the result is false and
        // the file is left in place.
        if (task.isSuccessful()) {
            ReportEntry report = (ReportEntry) task.getResult();
            String id = report.reportId;
            Log.isLoggable("FirebaseCrashlytics", 3);
            File reportFile = report.reportFile;
            if (reportFile.delete()) {
                reportFile.getPath();
                Log.isLoggable("FirebaseCrashlytics", 3);
            } else {
                Log.w("FirebaseCrashlytics", "Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            sent = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            sent = false;
        }
        return Boolean.valueOf(sent);
    }

    @Override
    public final Object create(RequestContext requestContext) {
        // Kinds 0, 2, 3, 23 and 24 each map to their own registrar method. Every other kind, 20
        // included, uses TransportRegistrar.a.
        switch (this.kind) {
            case 0:
                return FirebaseInstallationsRegistrar.a(requestContext);
            case 2:
                return FirebaseSessionsRegistrar.b(requestContext);
            case 3:
                return FirebaseSessionsRegistrar.a(requestContext);
            case 23:
                return TransportRegistrar.c(requestContext);
            case 24:
                return TransportRegistrar.b(requestContext);
            default:
                return TransportRegistrar.a(requestContext);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable propagates unchanged. The
        // RuntimeException return type only lets callers write "throw rethrowUnchecked(...)".
        throw (T) thrown;
    }

    /** Reports the outcome of a purchase acknowledgement. */
    public static void logAcknowledgement(ResponseInfo info) {
        // Logs at info level for every response, while logAcknowledgeResult skips code 0.
        android.util.Log.i("BillingClient", "Acknowledge purchase: " + info);
    }
}
