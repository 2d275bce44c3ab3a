// Stands in for protobuf's composite message info factory: asks each factory in turn.
package unnamed;

public final class FactoryList implements MessageInfoFactory2 {
    public MessageInfoFactory2[] factories;

    @Override
    public boolean isSupported(Class cls) {
        for (MessageInfoFactory2 factory : factories) {
            if (factory.isSupported(cls)) return true;
        }
        return false;
    }

    @Override
    public Object messageInfoFor(Class cls) {
        for (MessageInfoFactory2 factory : factories) {
            if (factory.isSupported(cls)) return factory.messageInfoFor(cls);
        }
        throw new UnsupportedOperationException("No factory is available for message type: " + cls.getName());
    }
}
