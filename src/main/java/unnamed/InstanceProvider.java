/*
 * Singleton supplier whose get returns the value held by a FixedSupplier, which is built around a
 * MeasurementFlags4 created in the constructor.
 */
package unnamed;

public final class InstanceProvider implements ValueSupplier {

    public static final InstanceProvider INSTANCE = new InstanceProvider();

    public final FixedSupplier lazyValue;

    public InstanceProvider() {
        this.lazyValue = new FixedSupplier(new MeasurementFlags4());
    }

    @Override
    public final Object get() {
        return (MeasurementFlags4) this.lazyValue.value;
    }
}
