/*
 * Turns a value into another, either alone or with a continuation.
 */
package unnamed;

public interface ValueMapper {
    Object transform(Object value);

    Object transformWith(ContinuationBase continuation, Object value);
}
