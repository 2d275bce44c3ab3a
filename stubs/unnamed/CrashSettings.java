// Stands in for Crashlytics' SettingsProvider as a crash report is handed it: the settings the report is sent under.
package unnamed;

public final class CrashSettings {
    public final org.json.JSONObject json;

    public CrashSettings(org.json.JSONObject json) {
        this.json = json;
    }
}
