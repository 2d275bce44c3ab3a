// Stands in for Kotlin's Result.exceptionOrNull: the cause of a failed outcome, else null.
package unnamed;

public final class ResultUtils {
    public static Throwable exceptionOf(Object value) {
        return value instanceof ArrayCopyUtils.Failure ? ((ArrayCopyUtils.Failure) value).exception : null;
    }
}
