/*
 * Comparator whose kind selects one of nine orderings over files, byte arrays, strings, items or
 * map entries; kinds 0 and 7 order the same way.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class FileComparator implements Comparator {
    public final byte kind;

    public FileComparator(byte b) {
        this.kind = b;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Arguments are swapped so the most recently modified file sorts first.
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            case 1:
                // Names in reverse order, e.g. b.txt before a.txt.
                return ((File) obj2).getName().compareTo(((File) obj).getName());
            case 2:
                byte prefixLength = FileNames.PREFIX_LENGTH;
                // Only the first PREFIX_LENGTH characters count; a name shorter than that makes
                // substring throw.
                return ((File) obj).getName().substring(0, prefixLength).compareTo(((File) obj2).getName().substring(0, prefixLength));
            case 3:
                byte[] first = (byte[]) obj;
                byte[] second = (byte[]) obj2;
                if (first.length != second.length) {
                    // Length decides first, e.g. a 2-byte array sorts before any 3-byte array.
                    return first.length - second.length;
                }
                for (int i = 0; i < first.length; i++) {
                    if (first[i] != second[i]) {
                        // Bytes compare signed, so 0x80 (-128) sorts before 0x01.
                        return first[i] - second[i];
                    }
                }
                return 0;
            case 4:
                return Integer.compare(CameraActivity.sortKeyOf((String) obj), CameraActivity.sortKeyOf((String) obj2));
            case 5:
                return ((String) obj).compareTo((String) obj2);
            case 6:
                return ((NamedItem) ((SortableItem) obj)).name.compareTo(((NamedItem) ((SortableItem) obj2)).name);
            case 7:
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            default:
                // Ascending by Long key; a null key fails on unboxing.
                return Long.compare(((Long) ((Map.Entry) obj).getKey()).longValue(), ((Long) ((Map.Entry) obj2).getKey()).longValue());
        }
    }
}
