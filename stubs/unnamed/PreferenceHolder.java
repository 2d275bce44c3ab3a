// Stands in for the measurement library's preferences: consent and the stored app instance id.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumSet;

public final class PreferenceHolder {
    public final SharedPreferences preferences;
    public final PreferenceString instanceIdStore;

    public PreferenceHolder(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        this.instanceIdStore = new PreferenceString(this, "previous_app_instance_id");
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    // Nothing is granted until the app stores a consent
    public ConsentSettings getConsent() {
        EnumSet granted = EnumSet.noneOf(ConsentType.class);
        for (ConsentType type : ConsentType.values()) {
            if (preferences.getBoolean("consent_" + type.name().toLowerCase(), false)) {
                granted.add(type);
            }
        }
        return new ConsentSettings(granted);
    }

    /** Whether the app was last seen in the background. */
    public final java.util.concurrent.atomic.AtomicBoolean inBackground = new java.util.concurrent.atomic.AtomicBoolean();
}
