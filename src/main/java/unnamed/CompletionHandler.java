/*
 * Converts a completion value by flushing the target with null and always returns the shared
 * ResultValue instance. Action 0 flushes directly. Any other action first clears the target's
 * state through the static field updater, so the flush runs with that state already null.
 */
package unnamed;

public final class CompletionHandler extends FunctionBase implements Converter {
   public final byte action;
   public final FlushTarget target;

   public CompletionHandler(FlushTarget target, ScopedCallbackDelegate delegate, byte action) {
      super(1);
      this.action = action;
      this.target = target;
   }

   @Override
   public final Object convert(Object value) {
      byte action = this.action;
      ResultValue result = ResultValue.INSTANCE;
      FlushTarget target = this.target;
      switch(action) {
      case 0:
         Throwable error = (Throwable)value;
         target.flush(null);
         break;
      default:
         error = (Throwable)value;
         FlushTarget.stateUpdater.set(target, null);
         target.flush(null);
      }

      return result;
   }
}
