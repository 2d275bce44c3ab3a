/*
 * Adds nothing to BaseLoader; it only passes the given LoaderSource to the superclass constructor.
 */
package unnamed;

public final class ConfigLoader extends BaseLoader {
    public ConfigLoader(LoaderSource source) {
        super(source);
    }
}
