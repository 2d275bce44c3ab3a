/*
 * Plain state holder for the preview: a few flags, a copy of the drag point and two calls back
 * into the owning CameraActivity. updateSeekValues copies the static position into seekX and
 * seekY, and commitSeekValues asks the activity to focus at its tap point. stopPreview only clears
 * a flag, while startPreview restarts the camera preview through the owner.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Drives the preview of the camera screen: whether it runs, and the point that a drag on the
 * preview moves (CameraActivity.positionX/positionY, 0..2000 on each axis). The point is read while
 * the finger moves and applied to the camera on each commit.
 */
public final class PreviewController {
    public final CameraActivity owner;
    public boolean enabled;
    public boolean active;
    public boolean previewActive;
    public boolean seeking;
    public boolean touching;
    public int seekX;
    public int seekY;

    public PreviewController(CameraActivity owner) {
        this.owner = owner;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void beginTouch() {
        // A new touch always clears seeking, so every drag starts in a non-seeking state.
        touching = true;
        seeking = false;
    }

    public void updateSeekValues() {
        seekX = CameraActivity.positionX;
        seekY = CameraActivity.positionY;
    }

    public void commitSeekValues() {
        owner.focusAtTapPoint();
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void stopPreview() {
        // Only the flag is cleared here; this call does not stop the camera itself.
        previewActive = false;
    }

    public void startPreview() {
        owner.restartPreview(0, false, true, "startPreview");
    }

    public void setPreviewActive(boolean active) {
        previewActive = active;
    }
}
