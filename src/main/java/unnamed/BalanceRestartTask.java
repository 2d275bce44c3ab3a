/*
 * Runnable that acts only when the owner has preview restarts pending: it zeroes that counter,
 * then passes its stored count, flag and force, with the tag extended by two trace steps, to
 * checkPreviewRestartQuery.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class BalanceRestartTask implements Runnable {
    public final CameraActivity owner;
    public final String tag;
    public final short count;
    public final boolean flag;
    public final boolean force;

    public BalanceRestartTask(final CameraActivity owner, final String tag, final boolean flag, final int count, final boolean force) {
        this.owner = owner;
        this.tag = tag;
        this.flag = flag;
        // Narrowed to short, so an int outside -32768..32767 wraps; for example, 40000 becomes
        // -25536.
        this.count = (short)count;
        this.force = force;
    }

    @Override
    public final void run() {
        Boolean initializedFlag = CameraActivity.initialized;
        String trace = this.tag.concat(" > balanceRestartPreview");
        CameraActivity camera = this.owner;
        if (camera.pendingPreviewRestarts > 0) {
            camera.pendingPreviewRestarts = 0;
            String queryTrace = trace.concat(" > checkPreviewRestartQuery");
            camera.checkPreviewRestartQuery(this.count, this.flag, this.force, queryTrace);
        }
    }
}
