// Stand-in for Google Play services' ApiExceptionMapper (turns a failed Status into an exception).
package unnamed;

public final class ExceptionMapper {
    public final byte kind;

    public ExceptionMapper(byte kind) {
        this.kind = kind;
    }
}
