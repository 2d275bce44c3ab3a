/*
 * A Runnable that ticks a recorder. Action 0 first clears the recorder's updateScheduled flag, and
 * any other action only ticks.
 */
package unnamed;

import lv.brivirio.mcpro24fps.RawRecorder;

public final class PlaybackTask implements Runnable {
    public final byte action;
    public final RawRecorder player;

    public PlaybackTask(RawRecorder player, byte action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        byte action = this.action;
        RawRecorder player = this.player;
        switch (action) {
            case 0:
                // The flag is cleared before tick, so tick already sees it as false.
                player.updateScheduled = false;
                player.tick();
                return;
            default:
                player.tick();
                return;
        }
    }
}
