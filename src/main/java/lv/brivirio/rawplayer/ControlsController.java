/*
 * While keepShown is set, refresh forces the activity's overlay visible and cancels its pending
 * hide; otherwise it re-arms the activity's three-second auto-hide timer.
 */
package lv.brivirio.rawplayer;

/** Keeps the player's controls up while the conversion sheet or the info view needs them. */
public final class ControlsController {
    public final PlayerActivity activity;
    public boolean keepShown;

    public ControlsController(PlayerActivity activity) {
        this.activity = activity;
    }

    public final void refresh() {
        if (keepShown) {
            activity.setOverlayVisible(true);
            activity.cancelAutoHide();
        } else {
            activity.scheduleAutoHide();
        }
    }
}
