// Stands in for Crashlytics' analytics connector: the measurement SDK it forwards breadcrumb events to.
package unnamed;

public final class AnalyticsBridge {
    public final ServiceHolder sdk;

    public AnalyticsBridge(ServiceHolder sdk) {
        this.sdk = sdk;
    }
}
