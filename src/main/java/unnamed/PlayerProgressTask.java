/*
 * Self-rescheduling UI task for a PlayerActivity. Kind 0 polls the shared open-progress value
 * every 50 ms while opening runs and shows it as a percentage and a bar. Any other kind refreshes
 * playback progress once per animation frame while a frame update is pending.
 */
package unnamed;

import android.widget.TextView;

import lv.brivirio.rawplayer.PlayerActivity;

public final class PlayerProgressTask implements Runnable {
    public final byte kind;
    public final PlayerActivity activity;

    public PlayerProgressTask(PlayerActivity playerActivity, byte b) {
        this.kind = b;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                double[] progress = playerActivity.openProgress;
                // Polls the open progress while opening is still in flight.
                if (progress != null && playerActivity.openThread != null) {
                    double value = progress[0];
                    // A negative value skips the UI update but polling continues.
                    if (value >= 0.0d) {
                        // Clamped to 0..1 then scaled, e.g. 0.456 gives 45.6, shown as 46; 1.3
                        // shows 100.
                        int round = (int) Math.round(Math.max(0.0d, Math.min(1.0d, value)) * 100.0d);
                        TextView progressText = playerActivity.progressText;
                        progressText.setText(playerActivity.getString(2131690624, Integer.valueOf(round)));
                        // The bar receives the unclamped value.
                        playerActivity.openProgressBar.setProgress(progress[0]);
                        if (playerActivity.progressPanel.getVisibility() != 0) {
                            playerActivity.progressPanel.setVisibility(0);
                            playerActivity.overlayLayer.setVisibility(0);
                        }
                    }
                    // The loop ends once openProgress or openThread becomes null.
                    playerActivity.handler.postDelayed(this, 50L);
                }
                return;
            default:
                PlayerActivity playerActivity2 = this.activity;
                if (playerActivity2.frameUpdatePending) {
                    playerActivity2.updateProgress();
                    // Re-posts only while frameUpdatePending stays true; clearing it stops the
                    // loop.
                    playerActivity2.rootLayout.postOnAnimation(this);
                    return;
                }
                return;
        }
    }
}
