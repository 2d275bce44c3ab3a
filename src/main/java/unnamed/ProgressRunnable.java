/*
 * Posted tasks for the save bar; kind 0 stamps lastUpdateTime on every run, even when no redraw
 * follows.
 */
package unnamed;

import lv.brivirio.mcpro24fps.SaveTemporaryDataView;

/**
 * The save bar's tasks: kind 1 redraws it, kind 0 is the throttled update, which redraws only
 * when the filled width changed since the last redraw.
 */
public final class ProgressRunnable implements Runnable {
    public final SaveTemporaryDataView view;
    public final byte kind;

    public ProgressRunnable(SaveTemporaryDataView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SaveTemporaryDataView view = this.view;
        if (this.kind == 0) {
            view.lastUpdateTime = System.currentTimeMillis();
            // An unchanged width returns before invalidate, and lastProgressWidth is copied only
            // when a redraw is about to happen.
            if (view.progressWidth == view.lastProgressWidth) {
                return;
            }
            view.lastProgressWidth = view.progressWidth;
        }
        view.invalidate();
    }
}
