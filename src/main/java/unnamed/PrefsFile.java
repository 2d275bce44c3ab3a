/*
 * Immutable holder of a single preferences file name.
 */
package unnamed;

/** Names the preferences file that Prefs.writeAll fills. */
public final class PrefsFile {
    public final String name;

    public PrefsFile(String name) {
        this.name = name;
    }
}
