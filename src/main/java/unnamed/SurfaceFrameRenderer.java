/*
 * Owns a GL thread whose handler first runs a setup task that is handed the weak references and
 * ready. startIntake then hooks the camera texture so that each new frame is rendered on the given
 * handler, but only while the renderer is active, set up, not failed and output is on. renderFrame
 * latches the frame, then walks DRAW_ORDER and draws and swaps into each surface that exists and
 * that makeCurrent actually binds. The volatile flags are written by other threads and read on the
 * frame handler's thread.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;

/**
 * The camera preview's GL side: a thread with one EGL context (eglHelper), the shader pipeline
 * (glPipeline) and the camera's SurfaceTexture (snapshotTexture). Each camera frame is drawn into
 * every window surface whose flags are on; the flag pairs are the ones EglRenderer.makeCurrent
 * checks for each surface index.
 */
public final class SurfaceFrameRenderer {
    /** Surface indices of EglRenderer.makeCurrent in the order they are drawn; 0 is the main preview. */
    public static final int[] DRAW_ORDER = {0, 5, 7, 8, 6, 4, 1, 3};

    public final HandlerThread glThread;
    /**
     * The constructor's setup task is the first message posted to this handler.
     */
    public final Handler handler;
    public final boolean cameraLocked;
    public final Object executor;
    public EglRenderer eglHelper;
    public RecorderState glPipeline;
    public SurfaceTexture snapshotTexture;

    public volatile boolean active;
    /**
     * Starts true, so canRender refuses to draw until something clears it.
     */
    public volatile boolean failed = true;
    public volatile boolean initialized;
    /**
     * On by default; configureOutput can turn drawing off without tearing anything down.
     */
    public volatile boolean outputFlag = true;

    public boolean primaryEnabled, primaryActive;
    public boolean secondaryEnabled, secondaryActive;
    public boolean tertiaryEnabled, tertiaryActive;
    public boolean quaternaryEnabled, quaternaryActive;
    public boolean previewEnabled, previewPending;
    public boolean snapshotSurfaceReady, snapshotPending;
    public boolean previewSurfaceReady, previewWaiting;

    /** HDR metadata of the window surfaces in nits: max frame average, max content and min luminance. */
    public final float[] transformMatrix = {400.0f, 1000.0f, 0.0001f};

    // Frames produced on another context wait in two slots, each with the fence of its producer
    // (fenceSyncs) and of its consumer (fenceSyncsB); writeIndex is the slot ready to draw.
    public final Object fenceLock = new Object();
    public boolean frameAvailablePending;
    /**
     * Starts at -1, before any slot has been filled.
     */
    public int writeIndex = -1;
    public int readIndex = -1;
    public final long[] fenceSyncs = new long[2];
    public final long[] fenceSyncsB = new long[2];
    public final int[] oesTextureIds = new int[2];

    public int sensorOrientation;
    public long frameCount;
    /**
     * Sensor timestamps of the first and latest drawn frame, in nanoseconds, from getTimestamp.
     */
    public long firstFrameNanos;
    public long lastFrameNanos;

    /** Starts the GL thread; ready runs on it once the context, the pipeline and the texture exist. */
    public SurfaceFrameRenderer(WeakReference histogramRef, WeakReference evMeterRef, WeakReference kelvinsRef, boolean cameraLocked, Object executor, PopupRunnable ready) {
        this.cameraLocked = cameraLocked;
        this.executor = executor;
        this.glThread = new HandlerThread("SurfaceFrameRenderer");
        this.glThread.start();
        this.handler = new Handler(this.glThread.getLooper());
        // Setup is posted rather than run inline, so eglHelper, glPipeline and snapshotTexture are
        // still null when the constructor returns; canRender checks them for this reason.
        this.handler.post(new DeferredUiTask(this, histogramRef, evMeterRef, kelvinsRef, cameraLocked, this.handler, ready));
    }

    /** EGL's HDR metadata values are integers scaled by 50000. */
    public static int toFixedPoint(float value) {
        // Example: the 0.0001 nit minimum gives round(0.0001 × 50000) = 5, and 1000 nits gives
        // 50,000,000.
        return Math.round(value * 50000.0f);
    }

    public final boolean canRender() {
        // All five must hold; a null stage means setup has not finished.
        return this.active && !this.failed && this.eglHelper != null && this.glPipeline != null && this.snapshotTexture != null;
    }

    /** Camera frames are drawn on the GL thread as they arrive. */
    public final void startIntake(Handler frameHandler) {
        // Replaces any listener set earlier; callbacks arrive on frameHandler's thread, so
        // renderFrame runs there.
        this.snapshotTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // A frame arriving while a check fails is not latched; the next updateTexImage
                // takes the newest frame instead.
                if (SurfaceFrameRenderer.this.initialized && SurfaceFrameRenderer.this.outputFlag && SurfaceFrameRenderer.this.canRender()) {
                    SurfaceFrameRenderer.this.renderFrame(surfaceTexture);
                }
            }
        }, frameHandler);
    }

    /** Latches the newest camera frame and draws it into every enabled surface. */
    public final void renderFrame(SurfaceTexture texture) {
        EglRenderer egl = this.eglHelper;
        RecorderState pipeline = this.glPipeline;
        // updateTexImage needs a current context on this thread, so one is bound through
        // makeCurrent(9) first, an index surfaceAt has no surface for.
        egl.makeCurrent(9);
        texture.updateTexImage();
        // The texture's transform goes into the pipeline's matrix, which every draw below uses.
        texture.getTransformMatrix(pipeline.matrix);
        // One timestamp serves every surface of this frame and the timing fields.
        long timestamp = texture.getTimestamp();
        for (int index : DRAW_ORDER) {
            // An absent surface is skipped without changing the current binding.
            EGLSurface surface = surfaceAt(index);
            if (surface == EGL14.EGL_NO_SURFACE) {
                continue;
            }
            egl.makeCurrent(index);
            // makeCurrent leaves no surface bound when the flags of this index are off
            if (!surface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW))) {
                continue;
            }
            // Queried per surface because the surfaces can differ in size; width lands at index 0
            // and height at index 1.
            int[] size = new int[2];
            EGL14.eglQuerySurface(egl.display, surface, EGL14.EGL_WIDTH, size, 0);
            EGL14.eglQuerySurface(egl.display, surface, EGL14.EGL_HEIGHT, size, 1);
            // Only index 0, the main preview, gets true here, and it is read back before its swap,
            // while the back buffer still holds this frame.
            pipeline.drawFrameToSurfaces(timestamp, size[0], size[1], this.sensorOrientation, index == 0);
            if (index == 0) {
                pipeline.readBackFrame();
            }
            egl.swapBuffers(index);
        }
        // The first frame after construction or resetTiming records its timestamp as the start.
        if (this.frameCount == 0) {
            this.firstFrameNanos = timestamp;
        }
        this.frameCount++;
        this.lastFrameNanos = timestamp;
    }

    public final EGLSurface surfaceAt(int index) {
        EglRenderer egl = this.eglHelper;
        // Maps each DRAW_ORDER index to its EGL surface; 2 and any other index give
        // EGL_NO_SURFACE, which renderFrame skips.
        switch (index) {
            case 0: return egl.previewSurfaceC;
            case 1: return egl.videoSurface;
            case 3: return egl.auxSurface;
            case 4: return egl.sideSurface;
            case 5: return egl.previewSurfaceD;
            case 6: return egl.dualSurface;
            case 7: return egl.previewSurfaceA;
            case 8: return egl.previewSurfaceB;
            default: return EGL14.EGL_NO_SURFACE;
        }
    }

    /** The frame count and times start again, as after a preview restart. */
    public final void resetTiming() {
        // Clearing frameCount makes the next renderFrame take its timestamp as the new first
        // frame.
        this.frameCount = 0;
        this.firstFrameNanos = 0;
        this.lastFrameNanos = 0;
    }

    /** Stops drawing into the encoder's input surface, which is about to be replaced. */
    public final void destroyOutputSurface() {
        // Only clears the flags; no EGL surface is released here, unlike destroyPreviewSurface.
        this.previewEnabled = false;
        this.previewPending = false;
    }

    /** Releases the surfaces of the external display's presentation. */
    public final void destroyPreviewSurface() {
        EglRenderer egl = this.eglHelper;
        // Does nothing while eglHelper is still null, e.g. before setup has run.
        if (egl != null) {
            egl.releasePreviewSurfaceA();
            egl.releasePreviewSurfaceB();
        }
    }

    public final void releaseSnapshotPath() {
        // Flag-only, like destroyOutputSurface.
        this.snapshotPending = false;
        this.snapshotSurfaceReady = false;
    }

    /** Which outputs the next drawn frame goes to: the output at all, and the primary surface. */
    public void configureOutput(boolean output, boolean primary) {
        // Read at the next frame callback; outputFlag is volatile but primaryEnabled is not.
        outputFlag = output;
        primaryEnabled = primary;
    }
}
