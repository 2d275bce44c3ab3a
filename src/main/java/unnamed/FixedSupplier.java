/*
 * A value supplier that returns the one object given at construction. Equality, hashing and the
 * text form all follow that object.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class FixedSupplier implements ValueSupplier, Serializable {

    public final Object instance;

    public FixedSupplier(Object instance) {
        this.instance = instance;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FixedSupplier) {
            Object object = ((FixedSupplier) obj).instance;
            // The identity check comes first, so equal references, including two nulls, match
            // without calling equals.
            return this.instance == object || this.instance.equals(object);
        }

        return false;
    }

    @Override
    public final Object get() {
        return this.instance;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.instance);
        int length = valueOf.length();
        // A capacity of 22 covers the 21-character prefix plus the closing parenthesis.
        return new StringBuilder(length + 22).append("Suppliers.ofInstance(").append(valueOf).append(")").toString();
    }
}
