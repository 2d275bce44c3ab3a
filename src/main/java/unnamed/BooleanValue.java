/*
 * Wraps a primitive boolean as a script value. It converts to a Boolean, to 1.0 or 0.0 as a
 * number, and to "true" or "false" as text. It exposes no properties and supports only a toString
 * method call. Equality and hash code depend only on the wrapped flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class BooleanValue implements ScriptValue {
    public final boolean value;

    /**
     * A null argument yields false, so the wrapped value is always defined.
     */
    public BooleanValue(Boolean bool) {
        this.value = bool == null ? false : bool.booleanValue();
    }

    @Override
    public final Boolean toBoolean() {
        return Boolean.valueOf(this.value);
    }

    @Override
    public final Iterator<Object> propertyIterator() {
        // There are no properties to iterate, and callers get null rather than an empty iterator.
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BooleanValue)) {
            return false;
        }
        BooleanValue booleanValue = (BooleanValue) obj;
        boolean z = this.value;
        boolean z2 = booleanValue.value;
        return z == z2;
    }

    @Override
    public final Double toNumber() {
        return true != this.value ? Double.valueOf(0.0d) : Double.valueOf(1.0d);
    }

    @Override
    public final ScriptValue callMethod(String str, EglHelper eglHelper, ArrayList<ScriptValue> arrayList) {
        boolean equals = "toString".equals(str);
        boolean z = this.value;
        if (equals) {
            return new ScriptString(Boolean.toString(z));
        }
        // Any other method name fails; for example, calling foo on true throws "true.foo is not a
        // function."
        throw new IllegalArgumentException(Boolean.toString(z) + "." + str + " is not a function.");
    }

    @Override
    public final int hashCode() {
        return Boolean.valueOf(this.value).hashCode();
    }

    @Override
    public final String toText() {
        return Boolean.toString(this.value);
    }

    @Override
    public final ScriptValue toObject() {
        return new BooleanValue(this.value);
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
