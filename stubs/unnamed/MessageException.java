// Stands in for a library's unchecked error whose message the throwing helper builds.
package unnamed;

public final class MessageException extends RuntimeException {
    public MessageException(String message) {
        super(message);
    }
}
