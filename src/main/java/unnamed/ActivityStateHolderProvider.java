/*
 * A singleton supplier: get returns the instance field of a FixedSupplier built around a new
 * ActivityStateHolder in the constructor.
 */
package unnamed;

public final class ActivityStateHolderProvider implements ValueSupplier
{
    public final FixedSupplier holder;
    public static final ActivityStateHolderProvider INSTANCE;
    static 
    {
        INSTANCE = new ActivityStateHolderProvider();
    }

    public ActivityStateHolderProvider()
    {
        final ActivityStateHolder state = new ActivityStateHolder();
        holder = new FixedSupplier(state);
    }

    public Object get()
    {
        return holder.instance;
    }
}
