/*
 * Continuation frame for owner.execute: on resume it stores the result in value, sets the top bit
 * of state and calls execute again with null and this frame.
 */
package unnamed;

public final class SuspendCallState2 extends ContinuationBase {
    public final SuspendingTask owner;
    public Object value;
    public Object result;
    public Combiner continuation;
    public int state;

    public SuspendCallState2(SuspendingTask task, ContinuationBase completion) {
        super(completion);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
