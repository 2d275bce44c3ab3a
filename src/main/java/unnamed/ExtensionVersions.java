/*
 * Reports the SDK extension version installed for the Android R platform level.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

/** Расширения SDK. */
public abstract class ExtensionVersions {

    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }
}
