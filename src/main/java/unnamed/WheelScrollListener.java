/*
 * Callback contract that WheelViewHorizontal drives, and subclasses implement all five methods. In
 * onValueChanged, fromUser separates changes the user caused from any others.
 */
package unnamed;

import lv.brivirio.mcpro24fps.WheelViewHorizontal;

/**
 * What a horizontal wheel reports while it is touched and turned: the first touch, the start of a
 * scroll, each move (dx in pixels), each new progress value and the end of the scroll.
 */
public abstract class WheelScrollListener {

    public abstract void onTouchDown(WheelViewHorizontal wheel);

    public abstract void onScrollStart(WheelViewHorizontal wheel);

    public abstract void onScroll(WheelViewHorizontal wheel, float dx);

    public abstract void onValueChanged(WheelViewHorizontal wheel, int progress, boolean fromUser);

    public abstract void onScrollEnd(WheelViewHorizontal wheel);
}
