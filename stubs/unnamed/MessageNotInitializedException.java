// Stands in for protobuf's UninitializedMessageException: a message was built with required fields unset.
package unnamed;

public final class MessageNotInitializedException extends RuntimeException {
    public MessageNotInitializedException() {
        super("Message was missing required fields.");
    }
}
