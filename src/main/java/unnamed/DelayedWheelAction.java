package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.R;
import lv.brivirio.mcpro24fps.WheelView;

/**
 * Wheel-related actions combined into one Runnable, with a tag byte
 * selecting the action.
 */
public final class DelayedWheelAction implements Runnable {

    /* 0 = posts this action with tag 1 to the UI thread,
     * any other = for the filter wheel, restart the UI timer and refresh
     * the capture controller */
    public final byte actionType;

    public final WheelListener owner;

    public final WheelView wheelView;

    public DelayedWheelAction(WheelListener owner, WheelView wheelView, byte actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        WheelListener listener = this.owner;
        WheelView wheelView = this.wheelView;
        switch (actionType) {
            case 0:
                // Tag 0 hands the work to runOnUiThread as a new action with tag 1, so the
                // filter-wheel steps run on the UI thread.
                listener.activity.hostActivity
                        .runOnUiThread(new DelayedWheelAction(listener,
                                                   wheelView,
                                                   (byte) 1));
                break;
            default:
                // Only the filter wheel acts; for any other wheel, tag 1 does nothing.
                if (wheelView.getId()
                        == R.id.wheel_filter) {
                    CameraActivity activity = listener.activity;
                    activity.uiTimer.schedule(1000, true);
                    activity.captureController.refreshCaptureState();
                    break;
                }
                return;
        }
        return;
    }
}
