package core;

/**
 * Listener of the focus/zoom wheel (MCFocusWheelView): told when a drag starts, when it moves the
 * wheel's value (AppState.focusValue or, in wheel mode 1, AppState.zoomValue) and when it ends.
 */
public interface ValueListener {
    void onStartTrackingTouch();

    void onProgressChanged();

    void onStopTrackingTouch();
}
