/*
 * Generated message with title and subtitle strings, both set empty at creation, and a presence
 * bitfield. The message runtime gets metadata, instances and the default instance through numbered
 * dynamicMethod requests, and the getters return the stored strings.
 */
package unnamed;

public final class TitleMessage extends GeneratedMessage {
   private static final TitleMessage DEFAULT_INSTANCE = new TitleMessage();
   private int bitField0_;
   private String title_ = "";
   private String subtitle_ = "";

   static {
      GeneratedMessage.registerDefaultInstance(TitleMessage.class, DEFAULT_INSTANCE);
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
            Object[] objects = new Object[]{"", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new TitleMessage();
         case 4:
            return new MessageInfoWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   public final String getTitle() {
      return this.title_;
   }

   public final String getSubtitle() {
      return this.subtitle_;
   }
}
