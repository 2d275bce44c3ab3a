// Stands in for protobuf's UnknownFieldSetLite: the fields a message read but does not know, as tags and values.
package unnamed;

import java.util.Arrays;

public final class UnknownFieldSet {
    public static final UnknownFieldSet DEFAULT = new UnknownFieldSet(0, new int[0], new Object[0], false);

    public int count;
    public int[] tags;
    public Object[] values;
    /** -1 until the serialized size has been computed. */
    public int cachedSize = -1;
    /** True while the set may still change: its users clear it to freeze the set. */
    public boolean mutable;

    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    /** A new mutable set with first's fields followed by second's. */
    public static UnknownFieldSet mutableCopyOf(UnknownFieldSet first, UnknownFieldSet second) {
        int count = first.count + second.count;
        int[] tags = Arrays.copyOf(first.tags, count);
        System.arraycopy(second.tags, 0, tags, first.count, second.count);
        Object[] values = Arrays.copyOf(first.values, count);
        System.arraycopy(second.values, 0, values, first.count, second.count);
        return new UnknownFieldSet(count, tags, values, true);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnknownFieldSet)) return false;
        UnknownFieldSet set = (UnknownFieldSet) other;
        return count == set.count
                && Arrays.equals(Arrays.copyOf(tags, count), Arrays.copyOf(set.tags, count))
                && Arrays.deepEquals(Arrays.copyOf(values, count), Arrays.copyOf(set.values, count));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (527 + count) + Arrays.hashCode(Arrays.copyOf(tags, count)))
                + Arrays.deepHashCode(Arrays.copyOf(values, count));
    }
}
