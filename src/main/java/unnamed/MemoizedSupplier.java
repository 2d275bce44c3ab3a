/*
 * Computes a value from its delegate on the first get and returns that value afterwards.
 * Double-checked locking makes concurrent first callers share one computation.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizedSupplier implements ValueSupplier, Serializable {
    public final ValueProvider delegate;
    public transient volatile boolean initialized;
    /**
     * Transient, so a deserialized copy starts uninitialised and calls the delegate again.
     */
    public transient Object value;

    public MemoizedSupplier(ValueProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    // initialized is volatile and written after value, so a thread that sees true
                    // also sees value. If the delegate throws, the flag stays false and the next
                    // call retries.
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        Object obj;
        if (this.initialized) {
            String valueOf = String.valueOf(this.value);
            // Capacity 25 is the 24 characters of the prefix plus 1 for ">". The 19 below is 18
            // for "Suppliers.memoize(" plus 1.
            obj = new StringBuilder(valueOf.length() + 25).append("<supplier that returned ").append(valueOf).append(">").toString();
        } else {
            obj = this.delegate;
        }
        String valueOf2 = String.valueOf(obj);
        return new StringBuilder(valueOf2.length() + 19).append("Suppliers.memoize(").append(valueOf2).append(")").toString();
    }
}
