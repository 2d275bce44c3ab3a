// Stands in for the measurement library's config: the flag values, read per app, with the key source they come from.
package unnamed;

public final class FeatureFlags {
    /** The packages whose batch uploads go out with the short latency. */
    public final FlagCache configKey = FlagDefinitions.UPLOAD_PACKAGES;
    public Keys keySource;
    public boolean recordingDisabled;

    public boolean isRecordingDisabled() {
        return recordingDisabled;
    }

    public boolean isEnabled(String appId, FlagCache flag) {
        return Boolean.TRUE.equals(flag.resolve(null));
    }

    public long getLong(String appId, FlagCache flag) {
        return ((Number) flag.resolve(null)).longValue();
    }
}
