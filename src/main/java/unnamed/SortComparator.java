/*
 * Compares two string keys by the number formed by their trailing digits, breaking ties by plain
 * string order.
 */
package unnamed;

import java.util.Comparator;

/** Orders preference keys; kind 9 sorts keys such as "wb_preset_105" by their trailing number. */
public final class SortComparator implements Comparator {
    public final byte kind;

    public SortComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        String first = (String) a;
        String second = (String) b;
        int byNumber = Long.compare(trailingNumber(first), trailingNumber(second));
        // Keys without a trailing number score -1 and sort first. wb_preset_99 comes before
        // wb_preset_105 even though it sorts after it as text.
        return byNumber != 0 ? byNumber : first.compareTo(second);
    }

    private static long trailingNumber(String key) {
        int start = key.length();
        while (start > 0 && Character.isDigit(key.charAt(start - 1))) {
            start--;
        }
        // A digit run longer than a long can hold makes parseLong throw NumberFormatException.
        return start == key.length() ? -1 : Long.parseLong(key.substring(start));
    }
}
