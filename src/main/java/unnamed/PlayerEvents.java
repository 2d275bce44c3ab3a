/*
 * Callback interface with one method for each RulerView event; the implementer decides what each
 * event does.
 */
package unnamed;

/**
 * Listener of a RulerView: the rounded position while it moves, the start and the end of a drag or
 * fling, and a double tap that confirms the selected value.
 */
public interface PlayerEvents {
    void onPositionChanged(int position);

    void onScrollStarted();

    void onScrollSettled();

    void onValueConfirmed();
}
