/*
 * Computes a value at most once from its Producer using double-checked locking. A volatile read
 * returns a value that is already set without taking the lock; otherwise the value is checked
 * again under the lock, the producer runs and its result is published. toString reports the value
 * only if it is already set, so it never triggers the computation.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public Producer initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(Producer initializer) {
        this.initializer = initializer;
        this.value = SignOutTask.UNINITIALIZED;
        // The lock is the instance itself, so outside code synchronizing on this object shares it.
        this.lock = this;
    }

    public final Object getValue() {
        Object result;
        Object current = this.value;
        SignOutTask uninitialized = SignOutTask.UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            Object latest = this.value;
            if (latest == uninitialized) {
                Producer producer = this.initializer;
                producer.getClass();
                result = producer.produce();
                this.value = result;
                // The producer is released once its result is stored; it is never needed again.
                this.initializer = null;
            } else {
                result = latest;
            }
        }
        return result;
    }

    public final String toString() {
        if (this.value != SignOutTask.UNINITIALIZED) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
