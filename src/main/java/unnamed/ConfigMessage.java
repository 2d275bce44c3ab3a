/*
 * A message type with a settings field and an item list, tied to one shared default instance. The
 * static block builds that instance and registers it with GeneratedMessage. dynamicMethod then
 * answers numbered requests by returning an initialized marker, a RawMessageInfo field table, a
 * new instance, a MessageInfoWrapper or the default itself.
 */
package unnamed;

import java.util.List;

public final class ConfigMessage extends GeneratedMessage {
   private static final ConfigMessage DEFAULT_INSTANCE;
   private int bitField;
   private bn1 settings;
   private wr1 items;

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
            Object[] objects = new Object[]{"", "", pn1.class, ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new ConfigMessage();
         case 4:
            return new MessageInfoWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   public final List getItemsList() {
      return this.items;
   }

   /**
    * An unset field yields bn1.q() instead of null. The field itself stays null, so each call asks
    * bn1.q() again.
    */
   public final bn1 getSettings() {
      bn1 settings = this.settings;
      if(settings == null) {
         settings = bn1.q();
      }

      return settings;
   }

   static {
      ConfigMessage instance = new ConfigMessage();
      DEFAULT_INSTANCE = instance;
      GeneratedMessage.l(ConfigMessage.class, instance);
   }

   public ConfigMessage() {
      // Items start at the shared EmojiProtoList.o instance rather than null.
      this.items = EmptyProtoList.o;
   }
}
