// Stands in for androidx.profileinstaller's profile data of one dex file, as read from and written to a baseline profile.
package unnamed;

public final class ProfileEntry {
    /** The profile format version the data is encoded in. */
    public final byte[] version;
    /** The encoded profile body, as read after the header. */
    public final byte[] data;
    public final String apkName;
    /** The .profm metadata body read for this profile, or null. */
    public byte[] metadata;

    public ProfileEntry(byte[] version, byte[] data, String apkName) {
        this.version = version;
        this.data = data;
        this.apkName = apkName;
    }
}
