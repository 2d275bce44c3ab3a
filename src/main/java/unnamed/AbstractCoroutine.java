/*
 * Runs a coroutine body as its own job and turns its outcome into a completion state. The
 * constructor links to the parent job found in the given context, then builds a context that
 * contains this coroutine. start launches the body in one of four ways, and results and throwables
 * reach setValueObject. setValueObject wraps failures and asks tryMakeCompleting for the next
 * state, then hands it to afterCompletion unless that state says children are still pending.
 * onCompletionResult splits a final state into the onCancelled and onCompleted hooks that
 * subclasses override.
 */
package unnamed;

/** Base class for a coroutine that is also a job node and carries its own context. */
public abstract class AbstractCoroutine extends AbstractNode implements ValueHolder, SourceProvider {

  /** Context of this coroutine; it includes this job. */
  public final CoroutineContext context;

  public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
    super(active);
    // The parent is linked before context is built, because the plus call below puts this job into
    // the new context.
    initParentJob((AbstractNode) parentContext.get(SignOutTask.JOB_KEY));
    context = parentContext.plus(this);
  }

  @Override
  public final void onCancelling(CoroutineException cause) {
    CoroutineExceptions.handle(context, cause);
  }

  @Override
  public final String toDebugName() {
    return super.toDebugName();
  }

  @Override
  public final void onCompletionResult(Object value) {
    if (value instanceof HandledFailure) {
      HandledFailure state = (HandledFailure) value;
      Throwable cause = state.cause;
      // The handled flag is read as a volatile int through its field offset, so a write made by
      // another thread is seen; nonzero means handled.
      boolean handled = UnsafeAccess.UNSAFE.getIntVolatile(state, HandledFailure.handledOffset) != 0;
      this.onCancelled(cause, handled);
      return;
    }
    this.onCompleted(value);
  }

  public void onCancelled(Throwable cause, boolean handled) {}

  public void onCompleted(Object value) {}

  public final void start(
      int start,
      AbstractCoroutine receiver,
      FoldOperation block) {
    // start is mapped to cases 0 to 3, and any other result throws; case 1 returns without running
    // block at all.
    switch (MathUtils.classify(start)) {
      case 0:
        HexDigest.startCoroutine(block, receiver, this);
        return;
      case 1:
        return;
      case 2:
        // Builds a continuation of block for receiver, passes it through intercepted and resumes
        // it with UNIT, so the body starts from that resumption.
        LicenseVerifier.intercepted(((ContinuationBase) block).createContinuation(this, receiver))
            .setValueObject(ResultValue.UNIT);
        return;
      case 3:
        {
          Object result;
          try {
            CoroutineContext context = this.context;
            // Case 3 runs block at once on the calling thread with this context entered; the
            // finally restores the previous context even when block throws.
            Object oldValue = Hashing.enterContext(context, null);
            try {
              ConvTextFormatter.beginCoroutine(2, block);
              result = block.invoke(receiver, this);
            } finally {
              Hashing.restoreContext(context, oldValue);
            }
          } catch (Throwable e) {
            // A throw from block completes this coroutine with a failure result instead of
            // reaching the caller of start.
            setValueObject(ArrayCopyUtils.createFailure(e));
            return;
          }
          // COROUTINE_SUSPENDED means there is no result yet, so only a real value completes this
          // coroutine here.
          if (result != CoroutineIntrinsics.COROUTINE_SUSPENDED) {
            this.setValueObject(result);
          }
          return;
        }
      default:
        throw new CoroutineException();
    }
  }

  @Override
  public final CoroutineContext getSource() {
    return context;
  }

  @Override
  public final CoroutineContext getValue() {
    return context;
  }

  @Override
  public final void setValueObject(Object value) {
    Throwable throwable = ResultUtils.exceptionOf(value);
    // Failures are wrapped in a HandledFailure with handled set to false; any other value goes to
    // tryMakeCompleting as is.
    Object state = tryMakeCompleting(throwable != null ? new HandledFailure(throwable, false) : value);
    // This state means completion waits on child jobs, so afterCompletion is skipped for now.
    if (state == CoroutineStates.COMPLETING_WAITING_CHILDREN) {
      return;
    } else {
      this.afterCompletion(state);
    }
  }

  @Override
  public final String nameString() {
    return getClass().getSimpleName().concat(" was cancelled");
  }
}
