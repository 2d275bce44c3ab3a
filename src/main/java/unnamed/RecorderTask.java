/*
 * Runnable bound to the camera activity whose mode byte picks one of two jobs. Mode 0 shuts
 * recording down: it stops the controllers and the native streams, ends the interleave buffer's
 * chunks, and finalizes through one of two stop paths chosen by a static flag. Any other mode is a
 * periodic tick that reposts itself every 100 ms while recording continues.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.NativeMuxer;

public final class RecorderTask implements Runnable {
    public final byte mode;
    public final CameraActivity owner;

    public RecorderTask(CameraActivity owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.previewRunning = false;
                owner.frameController.stop();
                owner.stopping = true;
                owner.previewController.setActive(true);
                owner.audioController.stop();
                owner.gyroController.stop();
                owner.sensorController.close();
                // A zero handle means no native muxer is open, so the native stops are skipped.
                if (owner.muxerHandle != 0) {
                    NativeMuxer.stopAudio(owner.muxerHandle);
                    NativeMuxer.stopGyro(owner.muxerHandle);
                }
                if (owner.interleaveBuffer != null) {
                    owner.interleaveBuffer.endChunks();
                    owner.interleaveBuffer.endAuxChunks();
                }
                if (CameraActivity.useAltStop) {
                    owner.stopRecordingAlt(owner.lastFrame, true);
                } else {
                    owner.stopRecording(owner.lastFrame, true);
                }
                break;
            default:
                if (owner.isRecording && owner.pendingSession == null) {
                    boolean shouldCapture = false;

                    Integer limit = CameraActivity.frameRateLimit;
                    // With a positive limit, an update is due once 3000/limit ms have passed since
                    // lastTickMillis; a limit of 30 needs 100 ms. A null or non-positive limit
                    // never captures.
                    if (limit != null && limit > 0) {
                        synchronized (owner.timingLock) {
                            long now = SystemClock.uptimeMillis();
                            shouldCapture = (now - owner.lastTickMillis) >= 3000.0 / CameraActivity.frameRateLimit;
                        }
                    }

                    if (shouldCapture) {
                        owner.updateFrame(owner.currentFrame);
                    }
                    owner.tick();
                    // Rescheduling stops once recording ends, a session becomes pending, or the
                    // handler is null.
                    Handler handler = owner.handler;
                    if (handler != null) {
                        handler.postDelayed(this, 100);
                    }
                }
                break;
        }
    }
}
