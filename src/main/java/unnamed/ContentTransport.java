/*
 * Picks the playback path from the player's audioKind at run time and catches every Exception, so
 * a playback failure ends the thread with a log line instead of crashing the process.
 */
package unnamed;

import android.util.Log;

import lv.brivirio.rawplayer.RawAudioPlayer;

/** Body of the "audio" thread: plays the track from startSec, m4a (kind 2) through the decoder. */
public final class ContentTransport implements Runnable {
    public final RawAudioPlayer player;
    public final double startSec;

    public ContentTransport(RawAudioPlayer player, double startSec) {
        this.player = player;
        this.startSec = startSec;
    }

    @Override
    public final void run() {
        try {
            // Any kind other than 2 plays as PCM.
            if (player.audioKind == 2) player.playCompressed(startSec);
            else player.playPcm(startSec);
        } catch (Exception e) {
            Log.e("RawPlayer", "звук: " + e);
        }
    }
}
