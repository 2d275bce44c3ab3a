package unnamed;

public abstract class UnsafeFieldBase {
   public static final long stateOffset;
   // Accessed through Unsafe at stateOffset; looked up by name below.
   private volatile int a;

   static {
      try {
         // Any reflection failure is rethrown unchecked, so class initialisation fails.
         stateOffset = UnsafeAccess.UNSAFE.objectFieldOffset(UnsafeFieldBase.class.getDeclaredField("a"));
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * The unchecked cast lets a checked Throwable escape undeclared.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
