/*
 * Coroutine whose job failures are passed, along with its context, to
 * CoroutineExceptions.handleCoroutineException and then reported as handled by returning true.
 */
package unnamed;

public class ExceptionHandler extends AbstractCoroutine {
  @Override
  public final boolean handleJobException(Throwable e) {
    CoroutineExceptions.handleCoroutineException(this.context, e);
    return true;
  }

  public ExceptionHandler(CoroutineContext parentContext, boolean active) {
    super(parentContext, active);
  }
}
