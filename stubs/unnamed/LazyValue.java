// Stands in for Firebase components' Lazy: the supplier runs on the first get() only.
package unnamed;

import java.util.function.Supplier;

public final class LazyValue {
    public Supplier supplier;
    public Object value;

    public LazyValue(Supplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
