/*
 * Models a script null: false as a boolean, 0 as a number, "null" as text and ScriptValue.NULL as
 * an object; it has no property iterator, and calling any method on it throws.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/** The script 'null' value. */
public final class NullValue implements ScriptValue {
 /**
  * Every NullValue instance is equal to every other, and hashCode returns the constant 1 to match.
  */
 @Override public final boolean equals(Object o) {
  if (o == this) return true;
  return o instanceof NullValue;
 }
 @Override final
 public Boolean toBoolean() { return false; }
 @Override final
 public Double toNumber() { return 0.0; }
 @Override final
 public String toText() { return "null"; }
 @Override final
 public ScriptValue toObject() { return ScriptValue.NULL; }
 /**
  * The property iterator returns null rather than an empty iterator, so callers must check for
  * null.
  */
 @Override final
 public Iterator propertyIterator() { return null; }
    @Override public final int hashCode() {
        return 1;
    }
        @Override final
 public ScriptValue callMethod(String methodName, EglHelper global, ArrayList params) {
  throw new IllegalStateException("null has no function ".concat(methodName));
 }
}
