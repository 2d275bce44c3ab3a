package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Captures the arguments at construction, so applyConfig later runs with these values on whichever
 * thread runs this.
 */
public final class ConfigApplyTask implements Runnable {

    public final CameraActivity owner;
    public final boolean enabled;
    public final int intArg1;
    public final int intArg2;

    public ConfigApplyTask(CameraActivity cameraActivity, boolean flag, int i, int j) {
        this.owner = cameraActivity;
        this.enabled = flag;
        this.intArg1 = i;
        this.intArg2 = j;
    }

    @Override
    public final void run() {
        Boolean flag = CameraActivity.globalFlag;
        // The two ints are passed first and the flag last, which differs from the constructor
        // order.
        owner.applyConfig(this.intArg1, this.intArg2, this.enabled);
    }
}
