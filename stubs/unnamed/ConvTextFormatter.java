// Stands in for a holder of library statics merged under one name: the profile installer's exact byte read, the measurement script evaluator's argument-count checks and number conversions, and Kotlin's check that a function object is callable with a given arity.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ConvTextFormatter {

    /** Reads exactly count bytes; the stream ending first is a format error. */
    public static byte[] readBytes(InputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        int offset = 0;
        while (offset < count) {
            int read = in.read(bytes, offset, count - offset);
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + count);
            }
            offset += read;
        }
        return bytes;
    }

    public static void checkArgCount(String operation, int count, List args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(operation + " operation requires " + count + " parameters found " + args.size());
        }
    }

    public static void requireArgCount(String operation, int count, List args) {
        checkArgCount(operation, count, args);
    }

    public static void checkMinArgs(String operation, int count, List args) {
        if (args.size() < count) {
            throw new IllegalArgumentException(operation + " operation requires at least " + count + " parameters found " + args.size());
        }
    }

    /** The script's integer form of a number: NaN gives 0, the rest is truncated toward zero. */
    public static double parseNumber(double value) {
        if (Double.isNaN(value)) {
            return 0.0;
        }
        if (Double.isInfinite(value) || value == 0.0) {
            return value;
        }
        return Math.signum(value) * Math.floor(Math.abs(value));
    }

    /** The script's 32-bit integer form: the integer form taken modulo 2^32. */
    public static int toInt(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value == 0.0) {
            return 0;
        }
        return (int) (long) parseNumber(value);
    }

    /** A function object handed on as callable with arity arguments must not be null. */
    public static void beginCoroutine(int arity, Object function) {
        // Only null is rejected here, with NullPointerException; Kotlin's TypeIntrinsics check
        // lets null through and throws ClassCastException for an object that is not a function of
        // that arity.
        if (function == null) {
            throw new NullPointerException("function of arity " + arity);
        }
    }

    public static void register(int arity, Object function) {
        beginCoroutine(arity, function);
    }
}
