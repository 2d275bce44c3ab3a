/*
 * A message type holding two boolean flags and a presence bit field. Its static block builds the
 * default instance and registers it through qj1.f. dynamicMethod returns, by 1-based id, an
 * initialized marker, a dm1 field table, a fresh instance, a bh1 wrapper of the default, or the
 * default itself.
 */
package unnamed;

public final class FlagsMessage extends qj1 {
   private static final FlagsMessage DEFAULT_INSTANCE;
   private int bitField;
   private boolean enabled;
   private boolean visible;

   @Override
   public final Object dynamicMethod(int method) {
      byte initialized = 1;
      // method ids are 1-based; 2 has no handler here
      switch (method - 1) {
         case 0:
            return initialized;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            return new dm1(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new FlagsMessage();
         case 4:
            return new bh1(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   static {
      FlagsMessage instance = new FlagsMessage();
      DEFAULT_INSTANCE = instance;
      qj1.f(FlagsMessage.class, instance);
   }
}
