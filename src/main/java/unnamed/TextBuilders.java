package unnamed;

/** Small StringBuilder shortcuts. */
public final class TextBuilders {
    private TextBuilders() {
    }

    /** A builder holding prefix, then the value, then suffix: ("a ", " b", 3) gives "a 3 b". */
    public static StringBuilder joinAround(String prefix, String suffix, int value) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
