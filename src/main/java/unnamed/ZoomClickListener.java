/*
 * Sets CameraActivity's static zoomFactor to the level this listener was built with, then has the
 * activity update its zoom controls and refresh its zoom buttons.
 */
package unnamed;

import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Click on a zoom button of the camera screen (kind 1): the button's zoom level becomes the current
 * zoom, and the zoom controls and buttons show it.
 */
public final class ZoomClickListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final float zoomLevel;
    public final byte kind;

    public ZoomClickListener(CameraActivity activity, float zoomLevel, byte kind) {
        this.activity = activity;
        this.zoomLevel = zoomLevel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // zoomFactor is static, so every CameraActivity shares it; it is written first so that
        // both refresh calls below read the new level.
        CameraActivity.zoomFactor = zoomLevel;
        activity.updateZoomControls();
        activity.refreshZoomButtons();
    }
}
