package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The camera-screen helper under the name that its white balance, histogram and capture callback
 * users hold. Its pieces and CameraUiUpdater2's call each other's members and share their fields,
 * so all of them stand in CameraUiUpdater2, and one instance serves both names.
 */
public final class AdapterHolder extends CameraUiUpdater2 {

    public AdapterHolder(CameraActivity activity) {
        super(activity);
    }
}
