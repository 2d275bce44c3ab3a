// Stands in for kotlinx.coroutines' SafeCollector: hands values to the collector within the collecting context until released.
package unnamed;

public final class ValueResult {
    public final Combiner collector;
    public final CoroutineContext context;
    public boolean released;

    public ValueResult(Combiner collector, CoroutineContext context) {
        this.collector = collector;
        this.context = context;
    }

    /**
     * Nothing checks that the value is emitted within context, unlike SafeCollector, which throws
     * when a value comes from another coroutine context.
     */
    public Object emit(Object value, ContinuationBase continuation) {
        if (released) throw new IllegalStateException("Flow collector used after the flow completed");
        return collector.combine(value, continuation);
    }

    public void release() {
        released = true;
    }
}
