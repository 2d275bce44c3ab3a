// Stands in for the measurement library's AppMetadata parcel: what the app tells the measurement service about itself.
package unnamed;

public final class AppMetadata {
    public final String packageName;
    public final long createdMillis;
    public final boolean background;

    public AppMetadata(String packageName, long createdMillis, boolean background) {
        this.packageName = packageName;
        this.createdMillis = createdMillis;
        this.background = background;
    }
}
