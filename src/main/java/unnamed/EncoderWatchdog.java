/*
 * Forces the video stream to finish when encoding stalls while the recorder is stopping. Each run
 * acts only while it is the instance held in recorder.stopWatchdog, and it works on a
 * caller-supplied three-slot samples array that it updates in place. When the encoder output count
 * and muxer byte count stay unchanged for limitMs, it clears itself and logs and reports a
 * diagnostic. It then sets forceStop and runs ViewUpdateTask action 23.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Re-posts itself every 500 ms while the recorder is stopping. If neither the
 * encoder output count nor the muxer byte count advances for {@link #limitMs}
 * milliseconds, the stream is forced to finish.
 */
public final class EncoderWatchdog implements Runnable {
    public final CameraActivity recorder;
    public final long[] samples;
    public final long limitMs;
    public final long stopUptimeMs;

    public EncoderWatchdog(CameraActivity recorder, long[] samples, long limitMs, long stopUptimeMs) {
        this.recorder = recorder;
        this.samples = samples;
        this.limitMs = limitMs;
        this.stopUptimeMs = stopUptimeMs;
    }

    @Override
    public final void run() {
        CameraActivity recorder = this.recorder;
        // Once stopWatchdog is cleared or holds another watchdog, this instance stops re-posting
        // without touching any state.
        if (recorder.stopWatchdog != this) {
            return;
        }
        // Clears itself and stops once the recorder is no longer stopping, the stop has not
        // started, or the stream is already finished.
        if (!recorder.stopping || !Boolean.TRUE.equals(recorder.stopStarted) || Boolean.TRUE.equals(recorder.streamFinished)) {
            recorder.stopWatchdog = null;
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        long outputs = recorder.encoderOutputCount;
        long bytes = recorder.muxerBytesWritten();
        long[] stored = this.samples;
        // stored: [0] last output count, [1] last muxer bytes, [2] time of last progress
        if (outputs != stored[0] || bytes != stored[1] || bytes < 0) {
            // Any change in either count, or a negative byte count, counts as progress and
            // restarts the silence timer.
            stored[0] = outputs;
            stored[1] = bytes;
            stored[2] = now;
        } else if (now - stored[2] >= this.limitMs) {
            // With a 3000 ms limit and last progress at uptime 10000, an unchanged sample at 13000
            // gets here.
            recorder.stopWatchdog = null;
            String diagnostic = "stop watchdog: no encoder output and no muxer bytes for " + (now - stored[2])
                    + " ms (limit " + this.limitMs + " ms, " + (now - stopUptimeMs) + " ms since stop, encoder buffers "
                    + recorder.encoderOutputCount + ", buffered frames " + recorder.bufferedFrames + ", codec "
                    + CameraActivity.videoCodec + ") - forcing finishVideoStream";
            recorder.logEvent(diagnostic);
            recorder.reportError(new RuntimeException(diagnostic), new Pair[] {
                    new android.util.Pair<>("codec", String.valueOf(CameraActivity.videoCodec)),
                    new android.util.Pair<>("frames", String.valueOf(recorder.bufferedFrames)),
                    new android.util.Pair<>("silentMs", String.valueOf(now - stored[2]))});
            // forceStop is set before the finish task is posted or run.
            recorder.forceStop = true;
            ViewUpdateTask finish = new ViewUpdateTask(recorder, (byte) 23);
            android.os.Handler ao = recorder.finishHandler;
            if (ao == null || !ao.post(finish)) {
                // No handler to post to: run it on this thread
                finish.run();
            }
            return;
        }
        recorder.mainHandler.postDelayed(this, 500L);
    }
}
