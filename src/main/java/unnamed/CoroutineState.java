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
    // Setting the sign bit marks this as a resumed call, so apply2 continues from the stored label
    // instead of starting over.
    label = label | Integer.MIN_VALUE;
    owner.apply2(null, this);
    // Always reports suspension here, even if apply2 finished the work itself.
    return CoroutineIntrinsics.COROUTINE_SUSPENDED;
  }
}
