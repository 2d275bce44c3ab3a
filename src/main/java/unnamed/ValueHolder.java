/*
 * Holds a CoroutineContext value and accepts an arbitrary object to set.
 */
package unnamed;

public interface ValueHolder
{
    CoroutineContext getValue();

    void setValueObject(Object value);
}
