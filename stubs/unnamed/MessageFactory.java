// Stands in for protobuf's NewInstanceSchema: makes new instances of a message, lite or full.
package unnamed;

public final class MessageFactory {
    public final boolean full;

    public MessageFactory(boolean full) {
        this.full = full;
    }
}
