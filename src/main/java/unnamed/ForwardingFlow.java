/*
 * Wraps another flow: the operation is read straight from the delegate, and collection goes to the
 * delegate with the given fold operation wrapped in a FoldOperationWrapper.
 */
package unnamed;

public final class ForwardingFlow implements Flow {
   public final Flow delegate;

   public ForwardingFlow(Flow delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public final Operation getOperation() {
      return this.delegate.getOperation();
   }

   @Override
   public final Object collect(FoldOperation operation, ContinuationBase continuation) {
      FoldOperationWrapper wrapped = new FoldOperationWrapper(operation, null, (byte)0);
      return this.delegate.collect(wrapped, continuation);
   }
}
