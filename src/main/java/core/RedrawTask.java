package core;

import lv.brivirio.mcpro24fps.MCFocusWheelView;

/**
 * Work of the focus/zoom wheel. Kinds 0 and 1 redraw it on the main thread. Kinds 2 (zoom) and 3
 * (focus) run on the background executor and turn the wheel's value and limits into its angles:
 * the whole 0..wheelMax range spans 135 to 225 degrees, the arc shows the limits and the tick the
 * value.
 */
public final class RedrawTask implements Runnable {
    public final MCFocusWheelView view;
    public final int kind;

    public RedrawTask(MCFocusWheelView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                updateAngles(AppState.zoomValue, AppState.zoomMinLimit, AppState.zoomMaxLimit);
                return;
            case 3:
                updateAngles(AppState.focusValue, AppState.focusMinLimit, AppState.focusMaxLimit);
                return;
            default:
                this.view.invalidate();
        }
    }

    private void updateAngles(long value, long minLimit, long maxLimit) {
        long max = AppState.wheelMax;
        float start = angleOf(minLimit > -1L ? minLimit : 0L, max);
        float end = angleOf(maxLimit > -1L ? maxLimit : max, max);
        this.view.setAngles(start, end - start, angleOf(value, max));
    }

    private static float angleOf(long value, long max) {
        return 135.0F + (max > 0L ? 90.0F * value / max : 0.0F);
    }
}
