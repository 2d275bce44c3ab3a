/*
 * Provides a codename comparison for preview builds. A static block registers four SdkFlags values
 * when the device SDK level is at least 30.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class VersionUtils {
    public static final int sdkNumber;

    public static final boolean isDevelopmentAtLeast(String codeName) {
        String str = Build.VERSION.CODENAME;
        str.getClass();
        // Release builds report the codename "REL", so they never count as development builds.
        if ("REL".equals(str)) {
            return false;
        }
        Locale root = Locale.ROOT;
        String upperCase = str.toUpperCase(root);
        upperCase.getClass();
        String upperCase2 = codeName.toUpperCase(root);
        upperCase2.getClass();
        // Compares case-insensitively and lexicographically, so the codename "s" counts as at
        // least "R".
        return upperCase.compareTo(upperCase2) >= 0;
    }

    static {
        sdkNumber = 0;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 30) {
            SdkFlags.addFlag(30);
        }
        if (sdkVersion >= 30) {
            SdkFlags.addFlag(31);
        }
        if (sdkVersion >= 30) {
            SdkFlags.addFlag(33);
        }
        if (sdkVersion >= 30) {
            SdkFlags.addFlag(1000000);
        }
    }
}
