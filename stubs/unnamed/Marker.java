// Stands in for Crashlytics' and DataTransport's small kind-tagged helpers: a clock (26 uptime, 29 wall time) or the settings transform of version 3 (19).
package unnamed;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public final class Marker implements SettingsTransform {
    public final byte kind;

    public Marker(byte kind) {
        this.kind = kind;
    }

    public long getTime() {
        return kind == 26 ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
    }

    /** Version 3 settings must name their version; the settings root that the code reads holds no field of them. */
    @Override
    public AppSettings parse(Marker clock, JSONObject json) throws JSONException {
        json.getInt("settings_version");
        return new AppSettings();
    }
}
