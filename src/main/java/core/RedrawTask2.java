package core;

import lv.brivirio.mcpro24fps.MCISOWheelView;

/** Redraws the ISO wheel on the main thread (kind 0 posted at once, kind 1 the throttled one). */
public final class RedrawTask2 implements Runnable {
    public final MCISOWheelView view;
    public final int kind;

    public RedrawTask2(MCISOWheelView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.view.invalidate();
    }
}
