/*
 * A continuation that stores the value it is resumed with and sets the top bit of its state flags.
 * It then calls back into the stored zo function, passing itself.
 */
package unnamed;

public final class ForwardingContinuation extends ContinuationBase {
   public zo owner;
   public FlushTarget result;
   public Object input;
   public int stateFlags;
   public final zo function;

   public ForwardingContinuation(zo function, ContinuationBase completion) {
      super(completion);
      this.function = function;
   }

   @Override
   public final Object resume(Object input) {
      this.input = input;
      // flag the state as resumed before re-entering the function
      this.stateFlags |= -2147483648;
      return this.function.c(this);
   }
}
