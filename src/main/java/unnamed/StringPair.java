/*
 * Immutable pair of two strings, plus a shared static Prefs constant.
 */
package unnamed;

public final class StringPair {

    /**
     * One instance shared by all users, created once when the class loads.
     */
    public static final Prefs DEFAULT = new Prefs((byte) 22);
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
