package unnamed;

/** Reports a misuse of the gyro writer to its caller. */
public final class Diag {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
