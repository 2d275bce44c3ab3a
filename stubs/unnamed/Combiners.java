// Stands in for Kotlin's CoroutineContext fold lambdas: kind 0 adds an element to a context (replacing the one under its key), kind 1 joins the elements' texts.
package unnamed;

public final class Combiners implements FoldOperation {
    public static final Combiners PLUS = new Combiners((byte) 0);
    public static final Combiners TO_STRING = new Combiners((byte) 1);

    public final byte kind;

    public Combiners(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object first, Object second) {
        if (kind == 1) {
            String joined = (String) first;
            return joined.isEmpty() ? String.valueOf(second) : joined + ", " + second;
        }
        CoroutineContext context = (CoroutineContext) first;
        ContextElement element = (ContextElement) second;
        // Unlike Kotlin's plus, the ContinuationInterceptor is not moved to the end of the result.
        CoroutineContext rest = context.minusKey(element.getKey());
        return rest == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(rest, element);
    }
}
