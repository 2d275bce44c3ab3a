/*
 * Static wrappers around API 33 platform calls: registering a back callback, and setting an output
 * configuration's stream use case or dynamic range profile before a capture session is built from
 * it. Callers must check the API level before calling any of them.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/** Регистрация обработчика «назад» (API 33+). */
public final class SurfaceConfigHelper {
    public static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Default priority puts the callback among ordinary handlers rather than ahead of them.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    // The output helpers below are API 33+: stream use cases and dynamic range profiles.

    /** Stream use case VIDEO_RECORD (3). */
    public static void addRawSharing(android.hardware.camera2.params.OutputConfiguration config) {
        // Each call replaces any use case set earlier on the same configuration.
        config.setStreamUseCase(3L);
    }

    /** Stream use case PREVIEW (1). */
    public static void addPrimarySharing(android.hardware.camera2.params.OutputConfiguration config) {
        config.setStreamUseCase(1L);
    }

    public static void applyHdr10(android.hardware.camera2.params.OutputConfiguration config) {
        // The chosen profile must be one the camera lists as supported.
        config.setDynamicRangeProfile(android.hardware.camera2.params.DynamicRangeProfiles.HDR10);
    }

    public static void applyHlg(android.hardware.camera2.params.OutputConfiguration config) {
        config.setDynamicRangeProfile(android.hardware.camera2.params.DynamicRangeProfiles.HLG10);
    }

    /** HLG10 is the 10-bit profile that every 10-bit capable camera supports. */
    public static void applyTenBit(android.hardware.camera2.params.OutputConfiguration config) {
        config.setDynamicRangeProfile(android.hardware.camera2.params.DynamicRangeProfiles.HLG10);
    }
}
