// Stands in for Crashlytics' DefaultSettingsJsonTransform: settings of an unknown version are taken with defaults.
package unnamed;

import org.json.JSONObject;

public final class DefaultSettingsTransform implements SettingsTransform {
    public final byte kind;

    public DefaultSettingsTransform(byte kind) {
        this.kind = kind;
    }

    @Override
    public AppSettings parse(Marker clock, JSONObject json) {
        // Ignores the JSON, which Crashlytics' transform parses.
        return new AppSettings();
    }
}
