/*
 * Immutable holder; the activity reference is fixed at construction and is not null-checked here.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/** Holds the camera screen whose wheels a WheelChangeTask resets. */
public final class WheelOwner {
    public final CameraActivity activity;

    public WheelOwner(CameraActivity activity) {
        this.activity = activity;
    }
}
