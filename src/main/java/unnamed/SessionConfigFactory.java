/*
 * Two static factories that differ only in the session type constant; both hand the output list,
 * executor and state callback straight to SessionConfiguration, whose constructor exists only from
 * API 28.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

/** Session configurations of API 28 and later, regular or constrained high speed. */
public final class SessionConfigFactory {

    /** Loads this API 28 helper before its first use; there is nothing else to prepare. */
    public static void initialize() {
    }

    public static SessionConfiguration createHighSpeed(List<OutputConfiguration> outputs, Executor executor, CameraCaptureSession.StateCallback callback) {
        // A high-speed session accepts only outputs that fit the camera's constrained high-speed
        // configurations.
        return new SessionConfiguration(SessionConfiguration.SESSION_HIGH_SPEED, outputs, executor, callback);
    }

    /** capacity is the number of surfaces the camera takes at once; the session type stays regular. */
    public static SessionConfiguration createStandard(int capacity, List<OutputConfiguration> outputs, Executor executor, CameraCaptureSession.StateCallback callback) {
        return new SessionConfiguration(SessionConfiguration.SESSION_REGULAR, outputs, executor, callback);
    }
}
