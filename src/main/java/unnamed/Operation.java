/*
 * Single-method callback that takes a combiner and a continuation and returns a result.
 */
package unnamed;

public interface Operation {
    Object apply2(Combiner combiner, ContinuationBase continuation);
}
