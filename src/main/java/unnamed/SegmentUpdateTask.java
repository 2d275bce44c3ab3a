/*
 * Kind 1 stamps lastUpdateTime before computeSegments and does not invalidate; any kind other than
 * 1 only invalidates the view.
 */
package unnamed;

import lv.brivirio.mcpro24fps.LegendView;

/** The legend's tasks: kind 0 redraws it, kind 1 is the throttled recomputation of its segments. */
public final class SegmentUpdateTask implements Runnable {
    public final LegendView view;
    public final byte kind;

    public SegmentUpdateTask(LegendView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            this.view.lastUpdateTime = System.currentTimeMillis();
            this.view.computeSegments();
            return;
        }
        this.view.invalidate();
    }
}
