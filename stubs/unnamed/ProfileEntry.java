// Stands in for androidx.profileinstaller's profile data of one dex file, as read from and written to a baseline profile.
package unnamed;

public final class ProfileEntry {
}
