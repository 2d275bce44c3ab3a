/*
 * Continuation for the host's suspending function: it keeps slots that the host fills in, plus the
 * last result, and on resume calls back into the host with itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class SuspendContinuation extends ContinuationBase {
   public Map mapping;
   public Iterator iterator;
   public Scaler scaler;
   public MapEntryHolder map$entry;
   public Map targetMap;
   public Object savedValue;
   public Object result;
   public int label;
   public final SuspendFunction2 host;

   public SuspendContinuation(SuspendFunction2 host, ContinuationBase completion) {
      super(completion);
      this.host = host;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Stores the resumed value for the host to read, then re-enters it through invoke.
      this.result = result;
      // Sign bit marks a resumed call.
      this.label |= 0x80000000;
      return this.host.invoke(this);
   }
}
