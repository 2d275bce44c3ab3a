/*
 * Abstract base that constructs its ScopedGoogleApiClient parent with null and zero arguments.
 */
package unnamed;

public abstract class BaseRecordingConfig
extends ScopedGoogleApiClient {
    protected BaseRecordingConfig() {
        super(null, null, 0, null, null, null);
    }
}
