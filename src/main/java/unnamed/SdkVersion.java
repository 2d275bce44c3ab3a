/*
 * Singleton that reports the latest SDK extension version through ApiCompat.
 */
package unnamed;

public final class SdkVersion {

    public static final SdkVersion INSTANCE = new SdkVersion();

    public final int getSdkInt() {
        return ApiCompat.getSdkExtensionLatestVersion();
    }
}
