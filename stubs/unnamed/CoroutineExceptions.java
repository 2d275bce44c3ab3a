// Stands in for three library pieces that the shrinker merged under one name: the base class of a nanosecond clock, Play services' SafeParcel writer (field headers and values in a Parcel) and kotlinx.coroutines' launch and last-resort exception handling.
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class CoroutineExceptions {

    public CoroutineExceptions() {
    }

    public CoroutineExceptions(int kind) {
    }

    /** The clock's reading in nanoseconds; subclasses pick the source. */
    public long elapsedNanos() {
        return System.nanoTime();
    }

    // SafeParcel layout: each field starts with an int holding (size << 16) | id; a size of 0xFFFF
    // or more is written as 0xFFFF with the size in the int after it.

    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    /** Starts a field whose size is filled in by finishHeader; returns where its data starts. */
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static int beginObjectHeader(Parcel parcel, int id) {
        return beginHeader(parcel, id);
    }

    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishHeader(parcel, start);
    }

    public static void endHeader(Parcel parcel, int start) {
        finishHeader(parcel, start);
    }

    /** A null value writes no field. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) return;
        int start = beginHeader(parcel, id);
        parcel.writeString(value);
        finishHeader(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        if (value == null) return;
        int start = beginHeader(parcel, id);
        parcel.writeBundle(value);
        finishHeader(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) return;
        int start = beginHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishHeader(parcel, start);
    }

    /** Starts block in a new coroutine of the given context, at once on the current thread's dispatch. */
    public static ExceptionHandler launch(CoroutineContext context, FoldOperation block) {
        ExceptionHandler coroutine = new ExceptionHandler(context, true);
        coroutine.start(1, coroutine, block);
        return coroutine;
    }

    /** An exception that no coroutine handled goes to the thread's uncaught-exception handler. */
    public static void handleCoroutineException(CoroutineContext context, Throwable exception) {
        // Unlike kotlinx.coroutines, a CoroutineExceptionHandler in the context is never
        // consulted; the exception goes straight to the current thread's handler.
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }

    public static void handleException(CoroutineContext context, Throwable exception) {
        handleCoroutineException(context, exception);
    }

    public static void handle(CoroutineContext context, Throwable exception) {
        handleCoroutineException(context, exception);
    }
}
