/*
 * Resumption state for ArrayCopyUtils.suspendCall: invokeSuspend saves the result, sets the sign
 * bit of label while keeping its low bits, and re-enters suspendCall with this state.
 */
package unnamed;

public final class SuspendCallState extends ContinuationBase {

  public Combiner context;
  public CallbackHolder handler;
  public Cancellable owner;
  public boolean flag;
  public Object result;
  public int label;

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label = label | Integer.MIN_VALUE;
    return ArrayCopyUtils.suspendCall(null, null, false, this);
  }

  public SuspendCallState(ValueHolder completion) {
    super(completion);
  }
}
