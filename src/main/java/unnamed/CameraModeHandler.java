/*
 * Holds the camera screen and three untyped slots, primary, secondary and combined, that other
 * code fills and reads; the constructor sets only the screen.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/** The camera screen's auto/manual mode pair that PlayerActionTask switches and resets. */
public final class CameraModeHandler {
    public final CameraActivity activity;
    public Object primary;
    public Object secondary;
    public Object combined;

    public CameraModeHandler(CameraActivity activity) {
        this.activity = activity;
    }
}
