/*
 * Protocol-buffer-style message holding a list of ChildItem entries, a name, start and end times
 * and flags, with presence of the scalar fields tracked in bitField bits 1, 2, 4 and 8. Every list
 * mutator except clearItems first calls ensureItemsCapacity, which swaps in a mutable copy when
 * needed. The message runtime reaches the class through dynamicMethod and the registered default
 * instance.
 */
package unnamed;

import java.util.List;

public final class ItemListMessage extends GeneratedMessage {
   private static final ItemListMessage DEFAULT_INSTANCE;
   private ProtoList items;
   private String name;
   private int bitField;
   private long startTime;
   private long endTime;
   private int flags;

   public ItemListMessage() {
      this.items = EmptyProtoList.EMPTY;
      this.name = "";
   }

   public static MessageBuilder3 newBuilder() {
      return (MessageBuilder3)DEFAULT_INSTANCE.createBuilder();
   }

   public final void addItem(ChildItem item) {
      // Throws NullPointerException for a null item before the list is touched.
      item.getClass();
      this.ensureItemsCapacity();
      this.items.add(item);
   }

   public final void addAllItems(Iterable values) {
      this.ensureItemsCapacity();
      MessageBase.addAll(values, this.items);
   }

   public final void clearItems() {
      // Resets to the shared empty list rather than clearing the current one.
      this.items = EmptyProtoList.EMPTY;
   }

   public final void removeItem(int index) {
      this.ensureItemsCapacity();
      this.items.remove(index);
   }

   public final void setName(String value) {
      value.getClass();
      this.bitField |= 1;
      this.name = value;
   }

   public final void setStartTime(long value) {
      this.bitField |= 2;
      this.startTime = value;
   }

   public final void setEndTime(long value) {
      this.bitField |= 4;
      this.endTime = value;
   }

   /**
    * Copy-on-write step: a list not flagged mutable is replaced by a mutable copy whose capacity
    * is twice its size, e.g. 3 items give capacity 6, and an empty list gives 0.
    */
   public final void ensureItemsCapacity() {
      ProtoList current = this.items;
      if (!((MutableProtoList)current).isMutable) {
         int size = current.size();
         this.items = current.mutableCopyWithCapacity(size + size);
      }
   }

   // Answers the message runtime's requests, selected by operation code.
   @Override
   public final Object dynamicMethod(int operation) {
      // Codes are shifted down by one. 1 returns a byte 1, 3 the field table, 4 a fresh instance,
      // 5 a new builder and 6 the shared default; 2 or any other code throws a
      // NullPointerException.
      switch(operation - 1) {
         case 0:
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", ChildItem.class, "", "", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new ItemListMessage();
         case 4:
            return new MessageBuilder3(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }

   public final List getItemsList() {
      return this.items;
   }

   public final int getItemsCount() {
      return this.items.size();
   }

   public final ChildItem getItem(int index) {
      return (ChildItem)this.items.get(index);
   }

   public final String getName() {
      return this.name;
   }

   public final boolean hasStartTime() {
      return (this.bitField & 2) != 0;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final boolean hasEndTime() {
      return (this.bitField & 4) != 0;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public final boolean hasFlags() {
      return (this.bitField & 8) != 0;
   }

   public final int getFlags() {
      return this.flags;
   }

   public final void setItem(int index, ChildItem item) {
      this.ensureItemsCapacity();
      this.items.set(index, item);
   }

   static {
      ItemListMessage instance;
      // The default instance is built and registered at class load, before newBuilder or
      // dynamicMethod can use DEFAULT_INSTANCE.
      DEFAULT_INSTANCE = instance = new ItemListMessage();
      GeneratedMessage.registerDefaultInstance(ItemListMessage.class, instance);
   }
}
