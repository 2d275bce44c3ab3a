/*
 * Loading this class fetches the global ExtensionRegistryHolder instance in its static
 * initializer.
 */
package unnamed;

public final class LibraryLoader implements RegistryInitializer {
    static {
        ExtensionRegistryHolder.getGlobalInstance();
    }

    public LibraryLoader() {}
}
