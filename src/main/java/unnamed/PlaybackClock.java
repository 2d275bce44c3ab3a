/*
 * Tracks a playback position in seconds. While audio runs, the position follows the AudioTrack's
 * frame timestamps; otherwise it falls back to the system nanosecond clock. start() freezes the
 * clock at basePosition until onFrameRendered reports the first shown frame or 3 s pass, and it
 * releases the player thread waiting on the player's lock. pause() captures the current position
 * and stops audio, and seek() clamps the target and restarts playback if it was running. All
 * public methods synchronize on the clock, and during a playing segment the reported position
 * never moves backwards.
 */
package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Locale;

import lv.brivirio.rawplayer.RawAudioPlayer;

public final class PlaybackClock {
    public final double maxPosition;
    public volatile boolean playing;
    public final RawAudioPlayer player;
    /**
     * This offset is added when starting the player and subtracted from audio-derived positions,
     * mapping audio time to clock time.
     */
    public volatile double offset;
    /**
     * Holds the position where the current segment began, or the frozen position while paused.
     * seek keeps it within 0 to maxPosition.
     */
    public double basePosition;
    /**
     * Anchor for the wall-clock fallback. It is reset when the first frame shows and again when
     * the audio timeout fires.
     */
    public long startNanos;
    public double lastPosition;
    public boolean timedOut;
    public boolean audioStarted;
    public volatile boolean frameWaiting;
    /**
     * Records when start() ran, and is used to time the 3 s wait for the first frame and to report
     * frame latency.
     */
    public long syncNanos;

    public PlaybackClock(RawAudioPlayer player, double maxPosition) {
        this.player = player;
        this.maxPosition = maxPosition;
    }

    public final synchronized double getPosition() {
        double dMax;
        if (!this.playing) {
            return this.basePosition;
        }
        long jNanoTime = System.nanoTime();
        // Until the first frame is on screen the clock holds at basePosition. After 3 s it
        // proceeds as if a frame had rendered now, so playback cannot stall.
        if (this.frameWaiting) {
            if (jNanoTime - this.syncNanos < 3000000000L) {
                return this.basePosition;
            }
            Log.w("RawPlayer", "кадр начала отрезка не на экране за 3000 мс — часы идут без него");
            onFrameRendered(jNanoTime);
        }
        RawAudioPlayer rawAudioPlayer = this.player;
        // Without a player, or after audio failed to start, the position is elapsed wall time plus
        // the base. For example, 1.5e9 ns after startNanos from a base of 10 gives 11.5.
        if (rawAudioPlayer == null || this.timedOut) {
            dMax = (jNanoTime - this.startNanos) / 1.0E9d + this.basePosition;
        } else {
            AudioTrack audioTrack = rawAudioPlayer.track;
            double position = Double.NaN;
            if (audioTrack != null) {
                AudioTimestamp timestamp = new AudioTimestamp();
                if (audioTrack.getTimestamp(timestamp) && timestamp.framePosition > 0L) {
                    double sampleRate = rawAudioPlayer.currentRate;
                    // A timestamp counts only once framePosition is positive. For example, at
                    // 48000 Hz with startFrame 480000, 24000 frames reported and a timestamp 10 ms
                    // old, the result is (480 + 504000) / 48000 = 10.51 s.
                    double frames = rawAudioPlayer.startFrame + timestamp.framePosition;
                    // Extrapolate the reported frame position to the current time
                    position = ((System.nanoTime() - timestamp.nanoTime) * sampleRate / 1.0E9d + frames) / sampleRate;
                }
            }
            if (!Double.isNaN(position)) {
                this.audioStarted = true;
                dMax = position - this.offset;
            } else if (this.audioStarted) {
                dMax = this.lastPosition;
            } else if (jNanoTime - this.startNanos < 3000000000L) {
                dMax = this.basePosition;
            } else {
                // After 3 s with no audio, the clock switches to wall time for the rest of the
                // segment, counting from basePosition at this moment.
                Log.w("RawPlayer", "звук не пошёл за 3000 мс — ведут системные часы");
                this.timedOut = true;
                this.startNanos = jNanoTime;
                dMax = this.basePosition;
            }
        }
        // Clamping to lastPosition keeps the reported position monotonic when timestamps or
        // offsets jitter backwards.
        if (dMax < this.lastPosition) {
            dMax = this.lastPosition;
        }
        this.lastPosition = dMax;
        return dMax;
    }

    public final synchronized void pause() {
        if (!this.playing) {
            return;
        }
        // The position must be read before playing is cleared, because getPosition returns
        // basePosition once stopped.
        this.basePosition = getPosition();
        this.playing = false;
        this.frameWaiting = false;
        RawAudioPlayer rawAudioPlayer = this.player;
        if (rawAudioPlayer != null) {
            // stopPlayback runs while holding both the clock's monitor and the player's monitor.
            synchronized (rawAudioPlayer) {
                rawAudioPlayer.stopPlayback();
            }
        }
    }

    public final synchronized void start() {
        if (this.playing) {
            return;
        }
        this.startNanos = System.nanoTime();
        this.syncNanos = this.startNanos;
        // Resetting lastPosition to the segment start lets the monotonic clamp work after a
        // backward seek.
        this.lastPosition = this.basePosition;
        this.timedOut = false;
        this.audioStarted = false;
        this.frameWaiting = true;
        this.playing = true;
        RawAudioPlayer rawAudioPlayer = this.player;
        if (rawAudioPlayer != null) {
            // The player starts at the audio-side time matching basePosition.
            rawAudioPlayer.startPlayback(this.basePosition + this.offset);
        }
    }

    public final synchronized void seek(double d) {
        // A playing clock is paused, moved and restarted so that audio resumes at the new place. A
        // stopped clock only records the target.
        boolean z = this.playing;
        if (z) {
            pause();
        }
        this.basePosition = Math.max(0.0d, Math.min(d, this.maxPosition));
        if (z) {
            start();
        }
    }

    public final synchronized void onFrameRendered(long j) {
        // Only the first call after start has an effect; later frames, and frames arriving while
        // paused, are ignored.
        if (this.playing && this.frameWaiting) {
            this.frameWaiting = false;
            this.startNanos = j;
            String.format(Locale.US, "часы: кадр %.3f с на экране через %.0f мс после старта отрезка", new Object[]{Double.valueOf(this.basePosition), Double.valueOf(((double) (j - this.syncNanos)) / 1000000.0d)});
            RawAudioPlayer rawAudioPlayer = this.player;
            if (rawAudioPlayer != null) {
                // Setting started and calling notifyAll under the player's lock wakes threads
                // waiting on that lock.
                synchronized (rawAudioPlayer.lock) {
                    rawAudioPlayer.started = true;
                    rawAudioPlayer.lock.notifyAll();
                }
                return;
            }
            return;
        }
    }
}
