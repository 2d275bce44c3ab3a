// Stands in for guava's ObjectArrays element check: every one of the first count elements must be non-null.
package unnamed;

public final class HexDigest {
    public static Object[] checkElements(int count, Object[] array) {
        for (int i = 0; i < count; i++) {
            if (array[i] == null) throw new NullPointerException("at index " + i);
        }
        return array;
    }
}
