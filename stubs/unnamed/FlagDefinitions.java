// Stands in for the measurement library's flag definitions: the flags that the upload jobs read, with their defaults.
package unnamed;

public final class FlagDefinitions {
    public static final FlagCache SGTM_BATCH_UPLOAD = new FlagCache("measurement.sgtm.batch.upload", Boolean.FALSE, null);
    public static final FlagCache BATCH_UPLOAD_LATENCY = new FlagCache("measurement.sgtm.batch.upload.latency", 5000L, null);
    public static final FlagCache TRIGGER_URI_MAX_AGE = new FlagCache("measurement.trigger_uri.max_age", 2592000000L, null);
    public static final FlagCache UPLOAD_PACKAGES = new FlagCache("measurement.sgtm.upload.packages", "", null);
}
