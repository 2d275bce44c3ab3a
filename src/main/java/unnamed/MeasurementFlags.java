/*
 * Defines one boolean flag with the given key and a default of false, created from the URI
 * supplied by FlagUriProvider when the class loads.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags {

    public static final FlagValue FLAG_REMOVE_CONFLICTING_APIS;

    static {
        Uri uri = FlagUriProvider.getUri();
        FLAG_REMOVE_CONFLICTING_APIS = new FlagProviderHelper(uri, true, true).newBooleanFlag("measurement.remove_conflicting_first_party_apis.dev", false);
    }
}
