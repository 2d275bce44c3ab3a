/*
 * Camera2 session state callback. When the session for SessionCreator's surfaces is configured, it
 * records the session on the host CameraActivity and builds a request that targets every one of
 * those surfaces. It then lets the host apply its settings and starts the repeating capture.
 * High-speed sessions use a record template and a repeating burst from createHighSpeedRequestList;
 * other sessions go through the host's applyRepeatingRequest. On failure the host's previewActive
 * is cleared and the error is reported.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Pair;
import android.view.Surface;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The state callback of the session that SessionCreator opens: once configured, the session
 * repeats a request that targets every surface of the session, as a burst list for a high-speed
 * session.
 */
public final class PreviewSessionCallback extends CameraCaptureSession.StateCallback {
    public final SessionCreator creator;
    public final boolean highSpeed;

    public PreviewSessionCallback(SessionCreator creator, boolean highSpeed) {
        this.creator = creator;
        this.highSpeed = highSpeed;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        CameraActivity host = this.creator.holder.previewHost;
        CameraDevice device = host.cameraDevice;
        // A session of a camera that has been closed or replaced meanwhile is dropped.
        if (device == null || session.getDevice() != device) {
            session.close();
            return;
        }
        // The session is recorded before the request is built, so it stays stored even when the
        // steps below throw.
        host.captureSession = session;
        host.pendingSession = null;
        host.sessionOpen = true;
        try {
            // High-speed sessions get TEMPLATE_RECORD, a video template; ordinary sessions get
            // TEMPLATE_PREVIEW.
            CaptureRequest.Builder builder = device.createCaptureRequest(this.highSpeed ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
            for (Surface surface : this.creator.surfaces) {
                builder.addTarget(surface);
            }
            host.applyRequestSettings(builder);
            host.previewRequestBuilder = builder;
            // Both builder fields point at the same builder, so later changes through either field
            // affect one request.
            host.captureRequestBuilder = builder;
            // Because of the instanceof check, a highSpeed flag on an ordinary session falls back
            // to applyRepeatingRequest instead of failing the cast.
            if (this.highSpeed && session instanceof CameraConstrainedHighSpeedCaptureSession) {
                CameraConstrainedHighSpeedCaptureSession highSpeedSession = (CameraConstrainedHighSpeedCaptureSession) session;
                // The burst repeats with no capture callback, on the host's cameraHandler.
                highSpeedSession.setRepeatingBurst(highSpeedSession.createHighSpeedRequestList(builder.build()), null, host.cameraHandler);
                host.previewRunning = true;
            } else {
                host.applyRepeatingRequest(builder, true);
            }
            host.previewActive = true;
        } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
            host.previewActive = false;
            host.reportError(e, new Pair[0]);
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        CameraActivity host = this.creator.holder.previewHost;
        host.previewActive = false;
        // The failed session is neither stored nor closed here; only the flag changes and an error
        // message is shown.
        host.showError(1, "Preview session configuration failed");
    }
}
