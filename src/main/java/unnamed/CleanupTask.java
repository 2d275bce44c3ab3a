/*
 * Runs one of three actions on a RawGpuPacker, chosen by the action byte. 0 tears the packer down
 * once, and 1 processes a frame. Any other value clears the scheduled-callback flag, resets the
 * timeout to Long.MAX_VALUE and then processes a frame.
 */
package unnamed;

import lv.brivirio.mcpro24fps.NativeTiffZip;

public final class CleanupTask implements Runnable {
    public final byte action;
    public final RawGpuPacker owner;

    public CleanupTask(RawGpuPacker owner, byte action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // The released flag makes teardown happen once; running action 0 again does
                // nothing.
                if (!owner.released) {
                    owner.released = true;
                    owner.handler.removeCallbacks(owner.pollTask);
                    owner.handler.removeCallbacks(owner.startTask);
                    if (!owner.stopped) {
                        owner.releaseAll();
                        // The activity's reference is cleared only if it still points at this
                        // packer, not at a newer one.
                        if (owner.activity.activeRawPacker == owner)
                            owner.activity.activeRawPacker = null;
                        owner.stopped = true;
                    }
                    // The GPU handle is stopped before it is zeroed and the thread is asked to
                    // quit.
                    NativeTiffZip.gpuStop(owner.gpuHandle);
                    owner.gpuHandle = 0;
                    owner.thread.quitSafely();
                }
                break;
            }
            case 1: {
                owner.processFrame();
                break;
            }
            default: {
                owner.callbackScheduled = false;
                owner.timeoutMicros = Long.MAX_VALUE;
                owner.processFrame();
                break;
            }
        }
    }
}
