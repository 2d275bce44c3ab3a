/*
 * Callback contract that WheelView drives. Subclasses implement both methods: onWheelScrolled for
 * every progress value and onWheelStopped once the turn ends.
 */
package unnamed;

import lv.brivirio.mcpro24fps.WheelView;

/**
 * What a vertical wheel (WheelView) reports while it is dragged or flung: each new progress, from
 * the user or not, and the end of the turn.
 */
public abstract class WheelFlingListener {

    public abstract void onWheelScrolled(WheelView wheelView, int progress, boolean fromUser);

    public abstract void onWheelStopped(WheelView wheelView);
}
