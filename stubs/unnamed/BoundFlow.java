// Stands in for a Kotlin flow wrapper: a source bound to its owner that hands its values to a collector.
package unnamed;

public final class BoundFlow implements Operation {
    public final Object owner;
    public final byte kind;

    public BoundFlow(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** Hands the owner to the collector once; the collector's result is the flow's result. */
    @Override
    public Object apply2(Combiner combiner, ContinuationBase continuation) {
        return combiner.combine(owner, continuation);
    }
}
