package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Re-posts itself on handler every 100 ms while this reader stays active. It may switch the raw
 * path to the GPU packer or give up.
 */
public final class FirstFrameChecker implements Runnable {
    public final CameraActivity owner;
    public final android.media.ImageReader reader;
    public final int readerId;
    public final String tag;
    public final long startTime;
    public final long deadline;
    public final Object session;
    public final android.os.Handler handler;

    // Poll state: lastFrameTime is the uptime at which lastSession was first seen,
    // -1 before that. A different session restarts the one-second wait.
    public long lastFrameTime;
    public android.hardware.camera2.CameraCaptureSession lastSession;

    public FirstFrameChecker(CameraActivity owner, android.media.ImageReader reader, int readerId, String tag,
                      long startTimeUs, long deadline, android.hardware.camera2.CameraCaptureSession session,
                      android.os.Handler handler) {
        this.owner = owner;
        this.reader = reader;
        this.readerId = readerId;
        this.tag = tag;
        this.startTime = startTimeUs;
        this.deadline = deadline;
        this.session = session;
        this.handler = handler;
        this.lastFrameTime = -1L;
        this.lastSession = null;
    }

    @Override
    public final void run() {
        // Only act while this reader is still the active one.
        if (owner.rawReader != reader || owner.activeReader != reader) return;

        long now = android.os.SystemClock.uptimeMillis();

        // A reader-id fallback is pending: hand the reader to recordFrame and stop.
        if (owner.fallbackCount > 0) {
            owner.rawReader = null;
            owner.recordFrame(tag, readerId, startTime, true, null);
            return;
        }

        // primarySession is preferred. Only a session other than the one given at construction
        // counts.
        android.hardware.camera2.CameraCaptureSession activeSession = owner.primarySession != null ? owner.primarySession : owner.secondarySession;
        if (activeSession != null && activeSession != session && owner.awaitingFirstFrame
                && "raw".equals(CameraActivity.captureMode)
                && !CameraActivity.pipelineMode.equals(1)
                && !CameraActivity.rawDisabled) {

            // Start the clock on first sight of this session, and
            // reset it if the session changed.
            if (lastFrameTime < 0 || activeSession != lastSession) {
                lastFrameTime = now;
                lastSession = activeSession;
            }
            // After a full second on the same session, switch to the GPU path.
            if (now - lastFrameTime >= 1000L && !owner.stopping) {
                // Cleared first, so a run that is already posted exits at the guard.
                owner.rawReader = null;
                // Decisions 1, 2 and 3 map to "ssbo", "tex" and "copy". Any other value passes
                // null.
                int decision = CameraActivity.packRawFrame(startTime);
                owner.gpuMethods.put(tag, decision);
                owner.recordFrame(tag, readerId, startTime, false,
                        decision == 1 ? "ssbo" : decision == 2 ? "tex" : decision == 3 ? "copy" : null);
                owner.awaitingFirstFrame = false;
                owner.releaseRaw();
                CameraActivity.resetCapture();
                owner.frameRenderer.eglHelper.pendingSurface = null;
                owner.restartPipeline(0, false, false, "raw gpu first frame");
                return;
            }
            handler.postDelayed(this, 100L);
            return;
        }

        // Keep polling for up to 30 seconds, then drop the reader.
        lastFrameTime = -1L;
        // deadline must be in uptimeMillis units because it is compared with now.
        if (now - deadline < 30000L) {
            handler.postDelayed(this, 100L);
            return;
        }

        // No further post is made, so polling ends here.
        owner.rawReader = null;
    }
}
