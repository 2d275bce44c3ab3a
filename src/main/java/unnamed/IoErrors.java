package unnamed;

import java.io.IOException;

/** Throws an IOException from a method that declares none, as the muxer's callers expect. */
public final class IoErrors {
    public static void throwIOException(String message) {
        IoErrors.<RuntimeException>sneakyThrow(new IOException(message));
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
