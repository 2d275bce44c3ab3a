/*
 * Acts as the script undefined value. It converts to false, NaN and the text undefined, has no
 * property iterator, and throws IllegalStateException naming the method on any call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class UndefinedValue implements ScriptValue {

    @Override
    public final Boolean toBoolean() {
        return Boolean.valueOf(false);
    }

    @Override
    public final Iterator propertyIterator() {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any UndefinedValue equals any other, so equality does not depend on which instance is
        // held.
        return obj == this || (obj instanceof UndefinedValue);
    }

    @Override
    public final Double toNumber() {
        return Double.valueOf(Double.NaN);
    }

    @Override
    public final ScriptValue callMethod(String name, EglHelper ect, ArrayList arraylist) {
        throw new IllegalStateException("Undefined has no function ".concat(name));
    }

    @Override
    public final String toText() {
        return "undefined";
    }

    @Override
    public final ScriptValue toObject() {
        // Returns the shared ScriptValue.UNDEFINED constant, not necessarily this instance.
        return ScriptValue.UNDEFINED;
    }
}
