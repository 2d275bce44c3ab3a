// Stands in for renamed library statics: kotlin's array copyInto and Result failure helpers,
// guava's index checks, androidx.core's trace section and the executor's error log.
package unnamed;

import android.os.Trace;
import android.util.Log;

public final class ArrayCopyUtils {

    /** A failed result: what resumes a continuation that failed. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** Copies source[start, end) into destination from destOffset on. */
    public static void copyInts(int destOffset, int start, int end, int[] source, int[] destination) {
        System.arraycopy(source, start, destination, destOffset, end - start);
    }

    public static void copyObjects(int destOffset, int start, int end, Object[] source, Object[] destination) {
        System.arraycopy(source, start, destination, destOffset, end - start);
    }

    /**
     * The form with defaults: the bits of mask mark the arguments left out (2 the offset, 4 the
     * start), which then count as 0, so the copy reads source[start, end) into destination.
     */
    public static void copyObjectsWithDefaults(int start, int end, int mask, Object[] source, Object[] destination) {
        // The end is always taken as given: bit 8 of mask is not read here, while Kotlin's
        // copyInto takes an end left out as the source's size.
        int from = (mask & 4) != 0 ? 0 : start;
        System.arraycopy(source, from, destination, 0, end - from);
    }

    public static void checkRange(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static void checkRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }

    /** A position may equal size; an element index may not. */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }

    public static void checkPosition(int index, int size) {
        checkPositionIndex(index, size);
    }

    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }

    public static void throwIfFailure(Object result) {
        if (result instanceof Failure) {
            throw ArrayCopyUtils.<RuntimeException>sneakyThrow(((Failure) result).exception);
        }
    }

    public static void traceSection(String name) {
        Trace.beginSection(name);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
