/*
 * Protocol-buffer-style message with a syntax number defaulting to 1 and a list of OptionItem
 * entries. The message runtime reaches it through dynamicMethod and the default instance
 * registered at class load.
 */
package unnamed;

public final class SyntaxMessage extends GeneratedMessage {
   private static final SyntaxMessage DEFAULT_INSTANCE;
   private int syntax;
   private ProtoList items;
   private int bitField;

   public SyntaxMessage() {
      this.syntax = 1;
      this.items = EmptyProtoList.EMPTY;
   }

   // Answers the message runtime's requests, selected by operation code.
   @Override
   public final Object dynamicMethod(int operation) {
      // Codes shift down by one: 1 gives a byte 1, 3 the field table, 4 a new instance, 5 a
      // MessageInfoWrapper and 6 the default; any other code throws.
      switch(operation - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", FieldInfo.VERIFIER, "", OptionItem.class};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new SyntaxMessage();
         case 4:
            return new MessageInfoWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   static {
      SyntaxMessage instance;
      DEFAULT_INSTANCE = instance = new SyntaxMessage();
      GeneratedMessage.registerDefaultInstance(SyntaxMessage.class, instance);
   }
}
