// Stands in for a Dagger-provided flow wrapper: a flow that collects the flow it was built from.
package unnamed;

public final class ProvidedFlow implements FlowSource {
    public final FlowSource source;

    public ProvidedFlow(FlowSource source) {
        this.source = source;
    }

    @Override
    public Object apply2(Combiner combiner, ContinuationBase continuation) {
        return source.apply2(combiner, continuation);
    }
}
