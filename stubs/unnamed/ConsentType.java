// Stands in for the measurement library's consent kinds.
package unnamed;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
