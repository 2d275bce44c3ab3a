package core;

/**
 * Listener of the ISO wheel (MCISOWheelView): told when a drag starts, when it changes
 * AppState.currentIso and when it ends.
 */
public interface ChangeListener {
    void onStartTrackingTouch();

    void onProgressChanged();

    void onStopTrackingTouch();
}
