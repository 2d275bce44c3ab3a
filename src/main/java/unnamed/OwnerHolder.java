/*
 * Wraps a single CameraActivity reference, so other code can reach the screen through one final
 * field.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/** Holds the camera screen whose mode, touch and ISO state a StateTask updates. */
public final class OwnerHolder {
    public final CameraActivity activity;

    public OwnerHolder(CameraActivity activity) {
        this.activity = activity;
    }
}
