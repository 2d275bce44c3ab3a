/*
 * At class load, registers three boolean flags on a factory bound to a content Uri, each
 * defaulting to true; only the first is kept, as convertValueToDoubleFlag.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags3 {
   public static final FlagValue convertValueToDoubleFlag;

   static {
      Uri uri = FlagUriProvider.getContentUri();
      TaggedValue2 factory = new TaggedValue2(uri, true, true);
      convertValueToDoubleFlag = factory.booleanFlag("measurement.service.ad_impression.convert_value_to_double", true);
      factory.booleanFlag("measurement.service.separate_public_internal_event_blacklisting", true);
      factory.booleanFlag("measurement.service.ad_impression", true);
   }
}
