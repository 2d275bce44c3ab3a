/*
 * Registers two boolean flags under the URI from FlagUriProvider when the class loads, and keeps
 * only the second one, which defaults to false.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags4 {
   public static final FlagValue telemetryFlag;

   static {
      Uri uri = FlagUriProvider.getUri();
      TaggedValue2 builder = new TaggedValue2(uri, true, true);
      // The flag built here is not stored, so only its registration on the builder takes effect.
      builder.newBooleanFlag("measurement.gmscore_feature_tracking", true);
      telemetryFlag = builder.newBooleanFlag("measurement.gmscore_client_telemetry", false);
   }
}
