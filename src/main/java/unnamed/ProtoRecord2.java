/*
 * A lite message with a kind, a name, an enabled flag and a list of items. bitField records which
 * optional fields are present: bit 1 for kind, bit 2 for name and bit 4 for enabled. dispatch
 * answers the runtime's numbered requests by returning a byte, schema info, a new instance, a
 * wrapper around the default, or the shared default itself. The default instance is registered
 * with LiteMessage when the class loads.
 */
package unnamed;

public final class ProtoRecord2 extends LiteMessage {
   private ProtoList items;
   private static final ProtoRecord2 DEFAULT_INSTANCE = new ProtoRecord2();
   private int bitField;
   private String name;
   private int kind;
   private boolean enabled;

   public ProtoRecord2() {
      // New messages start with the shared empty list and an empty name, so getItemsCount and
      // getName work on a fresh instance without null checks.
      this.items = EmptyProtoList.INSTANCE;
      this.name = "";
   }

   @Override
   public final Object dispatch(int method) {
      // Request codes are shifted down by one, so code 1 hits case 0 and codes 3 to 6 hit cases 2
      // to 5. Code 2, and any code outside these, reaches the default branch.
      switch(method - 1) {
      case 0:
         return (byte) 1;
      case 2:
         Object[] objects = new Object[]{"", "", KindVerifier.INSTANCE, "", "", ""};
         ProtoRecord2 defaultInstance = DEFAULT_INSTANCE;
         return new MessageSchemaInfo(defaultInstance, "", objects);
      case 3:
         return new ProtoRecord2();
      case 4:
         return new MessageInfoWrapper(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         throw null;
      }
   }

   public static ProtoRecord2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * The presence bits are separate from the stored values, so a kind of 0 reads the same whether
    * or not it was set. Only hasKind tells the two apart.
    */
   public final boolean hasKind() {
      return (this.bitField & 1) != 0;
   }

   public final boolean hasName() {
      return (this.bitField & 2) != 0;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean hasEnabled() {
      return (this.bitField & 4) != 0;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }

   public final ProtoList getItemsList() {
      return this.items;
   }

   public final int getItemsCount() {
      return this.items.size();
   }

   // stored values 0..6 map to 1..7; anything else falls back to 1
   public final int getKind() {
      int value;
      switch(this.kind) {
      case 0:
         value = 1;
         break;
      case 1:
         value = 2;
         break;
      case 2:
         value = 3;
         break;
      case 3:
         value = 4;
         break;
      case 4:
         value = 5;
         break;
      case 5:
         value = 6;
         break;
      case 6:
         value = 7;
         break;
      default:
         value = 0;
      }

      return value == 0 ? 1 : value;
   }

   static {
      LiteMessage.registerDefault(ProtoRecord2.class, DEFAULT_INSTANCE);
   }
}
