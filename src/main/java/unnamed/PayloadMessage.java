/*
 * Generated message with a header submessage, two string fields and a presence bitfield. The
 * message runtime gets metadata, instances and the default instance through numbered dynamicMethod
 * requests.
 */
package unnamed;

public final class PayloadMessage extends GeneratedMessage {
   private static final PayloadMessage DEFAULT_INSTANCE = new PayloadMessage();
   private InnerMessage header_;
   private String name_ = "";
   private String label_ = "";
   private int bitField0_;

   static {
      GeneratedMessage.registerDefaultInstance(PayloadMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method) {
      // After subtracting 1: 0 returns the flag 1, 2 returns message info over DEFAULT_INSTANCE, 3
      // a new message, 4 a wrapper of the default instance, and 5 the default instance; 1 and any
      // other number throw.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new PayloadMessage();
         case 4:
            return new MessageInfoWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
