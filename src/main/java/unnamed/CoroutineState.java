/*
 * Resumption state for owner.apply2: invokeSuspend stores the result, sets the sign bit of label
 * while keeping its low bits, and calls apply2 again with this state. For example, label 1 becomes
 * Integer.MIN_VALUE | 1.
 */
package unnamed;

public final class CoroutineState extends ContinuationBase {

  public SuspendFunctionScope context;
  public Combiner continuation;
  public AtomicStateOffset handler;
  public AbstractNode job;
  public Object rawResult;
  public Object result;
  public int label;

  public final SuspendFunctionScope owner;

  public CoroutineState(SuspendFunctionScope owner, ContinuationBase completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label = label | Integer.MIN_VALUE;
    // Reports whatever apply2 returns, either suspension or the completed result.
    return owner.apply2(null, this);
  }
}
