/*
 * Comparator over preference keys that parses each key's trailing number on every comparison,
 * orders keys by that number and breaks ties with String.compareTo.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders the keys of a preset preferences file ("preset_104", "gpu_preset_7", ...) by the id after
 * their last '_', so stored presets keep the order of their ids. A key without a numeric id goes
 * last; equal ids fall back to the key's text. The kind byte names the preset family sorted.
 */
public class PrefKeyOrderComparator implements Comparator {
    public final byte kind;

    public PrefKeyOrderComparator(byte kind) {
        this.kind = kind;
    }

    /** The id at the end of a preset key, Integer.MAX_VALUE when there is none. */
    public static int idOf(String key) {
        try {
            // With no '_' in the key, lastIndexOf gives -1, so the whole key is parsed: "12"
            // yields 12 and "abc" yields MAX_VALUE.
            return Integer.parseInt(key.substring(key.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        String key = (String) obj;
        String key2 = (String) obj2;
        // Example: "preset_9" comes before "preset_104" because 9 < 104, although "preset_104"
        // sorts first as plain text. Integer.compare avoids the overflow that subtracting
        // MAX_VALUE would cause.
        int order = Integer.compare(idOf(key), idOf(key2));
        return order != 0 ? order : key.compareTo(key2);
    }
}
