// Stands in for Crashlytics' settings parser: turns the settings JSON into settings, timed by the clock.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsParser {
    Settings parseSettings(RemoteConfig clock, JSONObject object) throws JSONException;
}
