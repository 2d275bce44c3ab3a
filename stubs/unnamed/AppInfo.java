// Stands in for the measurement library's app metadata parcel: the app a measurement call is made for.
package unnamed;

public final class AppInfo {
    public String packageName;
    public String appId;
}
