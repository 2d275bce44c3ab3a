/*
 * At class load, computes through Unsafe the field offset of the volatile _state field and exposes
 * it as stateOffset; any reflection failure is rethrown unchanged from the static initializer.
 */
package unnamed;

public final class AtomicStateOffset {
   public static final long stateOffset;
   private volatile Object _state;

   static {
      try {
         stateOffset = UnsafeAccess.unsafe.objectFieldOffset(AtomicStateOffset.class.getDeclaredField("_state"));
      } catch (Throwable t) {
         throw rethrowUnchecked(t);
      }
   }

   /**
    * The unchecked generic cast lets a checked Throwable be thrown without declaring or wrapping
    * it.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable cause) throws T {
      throw (T) cause;
   }
}
