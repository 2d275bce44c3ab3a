package unnamed;

/**
 * Shared supplier whose get returns what its FixedSupplier holds, which starts as a ProvidedValue
 * created along with the singleton.
 */
public final class ProviderSingleton implements ValueSupplier {
    public static final ProviderSingleton instance = new ProviderSingleton();
    public final FixedSupplier provider;

    public ProviderSingleton() {
        ProvidedValue source = new ProvidedValue();
        this.provider = new FixedSupplier(source);
    }

    /**
     * Touching instance runs class initialization if it has not run yet, creating the singleton
     * and its value.
     */
    public static void loadValue() {
        ProvidedValue value = (ProvidedValue) instance.provider.instance;
    }

    @Override
    public final Object get() {
        return this.provider.instance;
    }
}
