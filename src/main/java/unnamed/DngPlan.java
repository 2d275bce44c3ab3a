/*
 * Presents a numbered frame sequence as a read-only list of names built on demand, so nothing is
 * stored per frame; AbstractList derives iteration, contains and indexOf from get and size alone.
 */
package unnamed;

import java.util.AbstractList;

/** Имена кадров последовательности DNG: prefix + номер с нулями до width знаков + suffix. */
public final class DngPlan extends AbstractList<String> {
    public final String prefix;
    public final int width;
    public final String suffix;
    public final long first;
    public final int length;

    public DngPlan(String prefix, int width, String suffix, long first, int length) {
        this.prefix = prefix;
        this.width = width;
        this.suffix = suffix;
        this.first = first;
        this.length = length;
    }

    @Override
    public String get(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        // With first 100, width 6, prefix "f_" and suffix ".dng", index 5 gives 105, padded to
        // "000105", so "f_000105.dng"; a number already width digits or longer is left unpadded.
        StringBuilder number = new StringBuilder(Long.toString(first + index));
        while (number.length() < width) {
            number.insert(0, '0');
        }
        return prefix + number + suffix;
    }

    @Override
    public int size() {
        return length;
    }
}
