// Stands in for Crashlytics' SettingsJsonTransform: builds the settings from their JSON with the clock that dates them.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsTransform {
    AppSettings parse(Marker clock, JSONObject json) throws JSONException;
}
