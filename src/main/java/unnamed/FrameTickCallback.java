/*
 * A Runnable posted with a task and a kind; when it runs, it reaches the activity through
 * task.owner and calls refreshUi for kind 0 or refreshState for any other kind.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The UI-thread half of a FrameTickTask tick: kind 0 shows the new position on the screen, any other
 * kind refreshes the controls after the owner was released at an edge.
 */
public final class FrameTickCallback implements Runnable {
    public final FrameTickTask task;
    public final byte kind;

    public FrameTickCallback(FrameTickTask task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraActivity activity = this.task.owner.activity;
        if (this.kind == 0) {
            activity.refreshUi();
        } else {
            activity.refreshState();
        }
    }
}
