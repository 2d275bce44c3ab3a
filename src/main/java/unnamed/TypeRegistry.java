/*
 * Builds, once when the class loads, a static DismissCallback from a map of seven classes, each
 * paired with its handler singleton. Each put is matched by a removal of the same key from a
 * second map, which starts empty and so stays empty. Both maps are copied into new HashMaps before
 * they are passed on together with the values 10 and false.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeRegistry {
    public static final DismissCallback REGISTRY;

    static {
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        hashMap.put(TypeRegistry.class, RootHandler.INSTANCE);
        hashMap2.remove(TypeRegistry.class);
        hashMap.put(EntryRecord.class, EntryRecordHandler.INSTANCE);
        hashMap2.remove(EntryRecord.class);
        hashMap.put(ItemRecord.class, ItemRecordHandler.INSTANCE);
        hashMap2.remove(ItemRecord.class);
        hashMap.put(EventRecord.class, EventRecordHandler.INSTANCE);
        hashMap2.remove(EventRecord.class);
        hashMap.put(SummaryRecord.class, SummaryRecordHandler.INSTANCE);
        hashMap2.remove(SummaryRecord.class);
        hashMap.put(StateRecord.class, StateRecordHandler.INSTANCE);
        hashMap2.remove(StateRecord.class);
        hashMap.put(RangeRecord.class, RangeRecordHandler.INSTANCE);
        hashMap2.remove(RangeRecord.class);
        // Copies are passed, so REGISTRY does not change if either local map is edited after this
        // point.
        REGISTRY = new DismissCallback(new HashMap(hashMap), new HashMap(hashMap2), (byte) 10, false);
    }
}
