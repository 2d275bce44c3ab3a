// Stands in for protobuf's NewInstanceSchemas: the lite and full instance factories.
package unnamed;

public final class MessageFactories {
    public static final MessageFactory lite = new MessageFactory(false);
    public static final MessageFactory full = new MessageFactory(true);
}
