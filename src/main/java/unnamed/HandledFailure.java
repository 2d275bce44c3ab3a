/*
 * Wraps a failure cause together with a volatile handled flag, stored as an int (1 for handled, 0
 * for not handled). The static offset lets Unsafe-based code read or update that flag directly. If
 * the field lookup fails, class initialization fails.
 */
package unnamed;

public class HandledFailure {
    /** Field offset of {@code _handled}. */
    public static final long handledOffset;
    public final Throwable cause;
    private volatile int _handled;

    static {
        try {
            handledOffset = UnsafeAccess.UNSAFE.objectFieldOffset(HandledFailure.class.getDeclaredField("_handled"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public HandledFailure(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }

    /**
     * The cast to the type parameter is erased, so a checked exception passes through without a
     * throws clause. The declared return type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
