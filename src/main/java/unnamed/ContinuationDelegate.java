/*
 * Pairs a continuation with a coroutine context: the continuation is exposed as the delegate, the
 * context as the held value, and values set on this object go straight to the continuation.
 */
package unnamed;

public final class ContinuationDelegate implements ValueHolder, ContinuationInterceptor {
   public final ContinuationBase delegate;
   public final CoroutineContext context;

   public ContinuationDelegate(ContinuationBase delegate, CoroutineContext context) {
      this.delegate = delegate;
      this.context = context;
   }

   @Override
   public final ContinuationInterceptor getDelegate() {
      return this.delegate;
   }

   @Override
   public final CoroutineContext getValue() {
      return this.context;
   }

   @Override
   public final void setValueObject(Object value) {
      this.delegate.setValueObject(value);
   }
}
