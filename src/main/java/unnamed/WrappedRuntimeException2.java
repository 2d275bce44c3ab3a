/*
 * Unchecked exception that passes its message and cause unchanged to RuntimeException.
 */
package unnamed;

public final class WrappedRuntimeException2 extends RuntimeException
{
    public WrappedRuntimeException2(String message, Throwable cause) {
        super(message, cause);
    }
}
