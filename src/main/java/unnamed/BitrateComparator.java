/*
 * Orders bitrates with 0 ahead of every other value and the rest ascending, so [8, 0, 4] sorts to
 * [0, 4, 8].
 */
package unnamed;

import java.util.Comparator;

/** Порядок битрейтов листа: 0 («как в источнике») первым, дальше по возрастанию. */
public final class BitrateComparator implements Comparator<Integer> {
    public final int sourceBitrate;

    public BitrateComparator(int sourceBitrate) {
        this.sourceBitrate = sourceBitrate;
    }

    @Override
    public final int compare(Integer a, Integer b) {
        // Boolean.compare puts false before true, so the zero side comes first, and two zeros
        // compare equal.
        if (a.intValue() == 0 || b.intValue() == 0) return Boolean.compare(a != 0, b != 0);
        return Integer.compare(a, b);
    }
}
