/*
 * Continuation frame for owner.apply2: resuming stores the result in value, sets the top bit of
 * state and calls apply2 again with this frame.
 */
package unnamed;

public final class ContinuationState extends ContinuationBase {
    public final CompositeHelper owner;
    public Object value;
    public int state;
    public JobHandle job;

    public ContinuationState(CompositeHelper helper, ContinuationBase completion) {
        super(completion);
        this.owner = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.apply2(null, this);
    }
}
