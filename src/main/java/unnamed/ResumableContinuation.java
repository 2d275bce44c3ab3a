/*
 * Continuation that stores the resumed value, sets label's top bit (Integer.MIN_VALUE) and passes
 * itself to CoroutineExceptions.call.
 */
package unnamed;

public final class ResumableContinuation extends ContinuationBase {

    public Object result;

    public StateOwner continuation;

    public int label;

    public ResumableContinuation(ValueHolder continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return CoroutineExceptions.call(null, null, this);
    }
}
