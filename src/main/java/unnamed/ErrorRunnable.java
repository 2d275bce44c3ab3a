/*
 * Carries a message to PlayerActivity on the main thread. kind picks which of the two reports is
 * made.
 */
package unnamed;

import lv.brivirio.rawplayer.PlayerActivity;

/**
 * Main-thread report to the player. Kind 0 ends a frame save and shows its result; kind 1 shows a
 * GL error.
 */
public final class ErrorRunnable implements Runnable {
    public final PlayerActivity activity;
    public final String message;
    public final byte kind;

    public ErrorRunnable(PlayerActivity activity, String message, byte kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerActivity a = activity;
        if (kind == 0) {
            // Clearing decodeThread and deselecting the unlock button mark the save as finished
            // before the message appears for 3000 ms.
            a.decodeThread = null;
            a.btnUnlock.setSelected(false);
            a.showMessage(3000L, message);
            return;
        }
        // Every kind other than 0 reaches this line.
        a.showError(message, "GL: " + message);
    }
}
