/*
 * Pairs an identifier with a string tag, both cast from a SettingsStore's target and extra fields.
 */
package unnamed;

public final class TaggedValue {
    public final Identifier identifier;
    public final String tag;

    public TaggedValue(SettingsStore settingsStore) {
        Object obj = settingsStore.target;
        this.identifier = (Identifier) obj;
        this.tag = (String) settingsStore.extra;
    }
}
