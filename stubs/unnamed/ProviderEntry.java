// Stands in for AndroidX's MenuHostHelper entry: a menu provider that may handle a selected item.
package unnamed;

public final class ProviderEntry {
    public final Provider provider;

    public ProviderEntry(Provider provider) {
        this.provider = provider;
    }

    public interface Provider {
        boolean handleItemSelected();
    }
}
