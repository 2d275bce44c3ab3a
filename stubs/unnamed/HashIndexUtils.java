// Stands in for renamed library statics: androidx.collection's ArraySet index lookup and
// appcompat's TooltipCompat.setTooltipText.
package unnamed;

import android.view.View;

import java.util.Arrays;

public final class HashIndexUtils {

    /**
     * The slot of key in the set, or the complement of the slot where it would go. Equal hashes
     * sit side by side, so the search goes on both ways from the first hit.
     */
    public static int indexOf(ArraySet set, Object key, int hash) {
        int size = set.size;
        if (size == 0) {
            return ~0;
        }
        int index = Arrays.binarySearch(set.hashes, 0, size, hash);
        if (index < 0 || equal(key, set.values[index])) {
            return index;
        }
        int end = index + 1;
        for (; end < size && set.hashes[end] == hash; end++) {
            if (equal(key, set.values[end])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && set.hashes[i] == hash; i--) {
            if (equal(key, set.values[i])) {
                return i;
            }
        }
        return ~end;
    }

    private static boolean equal(Object key, Object value) {
        return key == null ? value == null : key.equals(value);
    }

    public static void setTooltipText(View view, CharSequence text) {
        // Always calls View.setTooltipText, added in API 26; appcompat's TooltipCompat uses its
        // own handler below that version.
        view.setTooltipText(text);
    }
}
