/*
 * A message type carrying a clock value and a millisecond timestamp, each with its own presence
 * bit. The static setters write a field and set bit 1 for the clock or bit 2 for the timestamp.
 * newBuilder obtains an iq1 through the default instance's k method. dynamicMethod, keyed by
 * 1-based ids, supplies an initialized marker, a dm1 field table, new instances, an iq1 wrapper,
 * or the default.
 */
package unnamed;

public final class TimedEventMessage extends qj1 {
   private static final TimedEventMessage DEFAULT_INSTANCE;
   private int bitField;
   private oo1 clock;
   private long timestampMillis;

   public static iq1 newBuilder() {
      qj1 instance = DEFAULT_INSTANCE;
      return (iq1)instance.k();
   }

   public static void setClock(TimedEventMessage message, oo1 clock) {
      message.clock = clock;
      // The presence bits are independent, so setting both fields leaves bitField at 3 in either
      // order.
      message.bitField |= 1;
   }

   public static void setTimestamp(TimedEventMessage message, long timestampMillis) {
      message.bitField |= 2;
      message.timestampMillis = timestampMillis;
   }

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
            return new TimedEventMessage();
         case 4:
            return new iq1(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   static {
      TimedEventMessage instance = new TimedEventMessage();
      DEFAULT_INSTANCE = instance;
      qj1.f(TimedEventMessage.class, instance);
   }
}
