/*
 * Reacts to display events for a CameraActivity. An added display schedules a DelayedAddRunnable
 * on the activity's main handler one second later, and changes are ignored. A removal is acted on
 * only when its id matches the display of the activity's current presentation. Teardown then runs
 * in a fixed order: the renderer's preview surface and snapshot path are released, and the
 * presentation's two renderer surfaces are detached from the capture request when the mode and
 * target count call for it. The presentation is then cleared, and display output is reset to 0
 * unless the activity is shutting down.
 */
package unnamed;

import android.app.Presentation;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Display;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Watches display events for the activity. Only the removal of the display that hosts
 * the presentation causes any teardown.
 */
public final class DisplayRemovalListener implements DisplayManager.DisplayListener {
    public final CameraActivity activity;

    public DisplayRemovalListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        Handler handler = this.activity.mainHandler;
        if (handler != null) {
            // If the activity has no main handler yet, the added-display event is dropped.
            handler.postDelayed(new DelayedAddRunnable(this, (byte) 0), 1000L);
        }
    }

    @Override
    public final void onDisplayChanged(int displayId) {
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        CameraActivity activity = this.activity;
        Presentation presentation = activity.presentation;
        Display display = presentation != null ? presentation.getDisplay() : null;
        if (display != null && display.getDisplayId() == displayId) {
            SurfaceFrameRenderer surfaceFrameRenderer = activity.surfaceRenderer;
            if (surfaceFrameRenderer != null) {
                surfaceFrameRenderer.previewWaiting = false;
                surfaceFrameRenderer.destroyPreviewSurface();
                SurfaceFrameRenderer surfaceFrameRenderer2 = activity.surfaceRenderer;
                surfaceFrameRenderer2.tertiaryActive = false;
                surfaceFrameRenderer2.quaternaryActive = false;
                surfaceFrameRenderer2.releaseSnapshotPath();
            }
            if (CameraActivity.outputTargetMode == 0 && CameraActivity.presentationTargetCount > 0) {
                // Detach the presentation's surfaces from the capture request before dropping it
                this.activity.captureTargetsReady = false;
                this.activity.captureRequestBuilder.removeTarget(this.activity.presentation.rendererSurfaceA.getHolder().getSurface());
                this.activity.captureRequestBuilder.removeTarget(this.activity.presentation.rendererSurfaceB.getHolder().getSurface());
                // The ready flag is false only while the two targets are removed; the updated
                // builder is then re-applied with false as its second argument.
                this.activity.captureTargetsReady = true;
                this.activity.applyCaptureRequest(this.activity.captureRequestBuilder, false);
            }
            // Cleared only after the detach step, because that step reaches rendererSurfaceA and
            // rendererSurfaceB through this reference.
            activity.presentation = null;
            if (!this.activity.shuttingDown) {
                this.activity.updateDisplayOutput(0, false, false, "onDisplayRemoved");
            }
        }
    }
}
