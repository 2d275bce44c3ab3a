/*
 * A singleton supplier: get returns the instance field of a FixedSupplier built around a new
 * SecondaryStateHolder in the constructor.
 */
package unnamed;

public final class SecondaryStateHolderProvider implements ValueSupplier
{
    public final FixedSupplier holder;
    public static final SecondaryStateHolderProvider INSTANCE;
    static 
    {
        INSTANCE = new SecondaryStateHolderProvider();
    }

    public SecondaryStateHolderProvider()
    {
        final SecondaryStateHolder state = new SecondaryStateHolder();
        holder = new FixedSupplier(state);
    }

    public Object get()
    {
        return holder.instance;
    }
}
