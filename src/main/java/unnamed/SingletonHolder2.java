/*
 * Shared single instance whose get always returns the one SuppliedValue created when the class is
 * loaded.
 */
package unnamed;

public final class SingletonHolder2 implements ValueSupplier {
    public static final SingletonHolder2 INSTANCE = new SingletonHolder2();
    public final FixedSupplier holder = new FixedSupplier(new SuppliedValue());

    @Override
    public Object get() {
        return (SuppliedValue) this.holder.instance;
    }
}
