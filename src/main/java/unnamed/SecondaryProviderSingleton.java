package unnamed;

/**
 * Shared supplier whose get returns what its FixedSupplier holds, which starts as a
 * SecondaryProvidedValue created once along with the singleton.
 */
public final class SecondaryProviderSingleton implements ValueSupplier {
    public static final SecondaryProviderSingleton instance = new SecondaryProviderSingleton();
    public final FixedSupplier provider;

    public SecondaryProviderSingleton() {
        SecondaryProvidedValue source = new SecondaryProvidedValue();
        this.provider = new FixedSupplier(source);
    }

    @Override
    public final Object get() {
        return this.provider.instance;
    }
}
