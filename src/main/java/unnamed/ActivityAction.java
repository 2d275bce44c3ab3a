/*
 * Runs on the conversion screen while it waits for purchase rights, rereading the rights on each
 * run and then either opening the sheet or closing the screen. It shares awaitingAccess,
 * wasUnfocused and hasAccess with the host, and once awaitingAccess goes false any later run does
 * nothing.
 */
package unnamed;

import lv.brivirio.rawplayer.ConvActivity;
import lv.brivirio.rawplayer.RawVideoExport;

/**
 * The conversion screen's steps while it waits for the purchase window: kind 0 runs 1.5 s after the
 * window was asked for and closes the screen if the window never took the focus and there are still
 * no rights; kind 1 runs when the purchase succeeds and opens the sheet.
 */
public final class ActivityAction implements Runnable {
    public final ConvActivity host;
    public final byte kind;

    public ActivityAction(ConvActivity host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ConvActivity host = this.host;
        if (!host.awaitingAccess || host.isFinishing()) {
            return;
        }
        // A timeout that finds the host already lost the focus leaves the screen open for the
        // purchase result.
        if (kind == 0 && host.wasUnfocused) {
            return;
        }
        // Rights are read fresh here rather than taken from an earlier value.
        host.hasAccess = RawVideoExport.checkRights(host);
        if (host.hasAccess) {
            host.awaitingAccess = false;
            host.controller.show();
        } else if (kind == 0) {
            host.finish();
        }
    }
}
