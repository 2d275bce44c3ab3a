/*
 * A single-method callback that merges a component with a ContinuationBase into one result.
 */
package unnamed;

public interface Combiner {
    Object combine(Object component, ContinuationBase outer);
}
