/*
 * Runnable that performs one of two deferred jobs chosen by kind: filling up to three text views
 * with given strings, or setting up a frame renderer's GL state and surface texture. The fields
 * are shared by both jobs, so each branch casts them back to what its constructor stored. The
 * renderer constructor stores its arguments in a different field order than the text constructor.
 * The GL branch reads, and may shrink, static buffer sizes held on CameraActivity, then starts the
 * renderer's intake on the given handler and posts a follow-up task to it.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class DeferredUiTask implements Runnable {
    public final byte kind;
    public final Object payload;
    public final Object data1;
    public final Object view1;
    public final Object data2;
    public final Object view2;
    public final Object view3;

    /**
     * The kind comes from the caller; run treats 0 and 1 alike, and any other value selects the
     * renderer branch.
     */
    public DeferredUiTask(String text1, TextView target1, String text2, TextView target2, String text3, TextView target3, byte defaultKind) {
        this.kind = defaultKind;
        this.payload = text1;
        this.data1 = target1;
        this.view1 = text2;
        this.data2 = target2;
        this.view2 = text3;
        this.view3 = target3;
    }

    /**
     * The kind is fixed at 2, so run takes the renderer branch. The two weak references for the
     * pipeline go into view1 and view2, and the third goes into data1.
     */
    public DeferredUiTask(SurfaceFrameRenderer renderer, WeakReference weakReference, WeakReference weakReference1, WeakReference weakReference2, boolean z, Handler handler, PopupRunnable runnable) {
        this.kind = 2;
        this.payload = renderer;
        this.view1 = weakReference;
        this.view2 = weakReference1;
        this.data1 = weakReference2;
        this.data2 = handler;
        this.view3 = runnable;
    }

    @Override
    public final void run() {
        int[] outParams;
        byte b = this.kind;
        String text1;
        String value1;
        String text2;
        switch (b) {
            case 0:
                text1 = (String) this.payload;
                TextView view1 = (TextView) this.data1;
                value1 = (String) this.view1;
                TextView view2 = (TextView) this.data2;
                text2 = (String) this.view2;
                TextView view3 = (TextView) this.view3;
                try {
                    // Empty strings leave the first two views unchanged, but the third view is set
                    // for any non-null string, including an empty one. A null first or second
                    // string throws inside the try, so the views after it keep their old text.
                    if (!text1.isEmpty()) {
                        view1.setText(text1);
                    }
                    if (!value1.isEmpty()) {
                        view2.setText(value1);
                    }
                    if (text2 != null) {
                        view3.setText(text2);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            // Performs the same updates as kind 0.
            case 1:
                text1 = (String) this.payload;
                TextView view4 = (TextView) this.data1;
                value1 = (String) this.view1;
                TextView view5 = (TextView) this.data2;
                text2 = (String) this.view2;
                TextView view6 = (TextView) this.view3;
                try {
                    if (!text1.isEmpty()) {
                        view4.setText(text1);
                    }
                    if (!value1.isEmpty()) {
                        view5.setText(value1);
                    }
                    if (text2 != null) {
                        view6.setText(text2);
                    }
                } catch (Exception e) {
                }
                return;
            default:
                SurfaceFrameRenderer renderer = (SurfaceFrameRenderer) this.payload;
                WeakReference renderPipelineRef = (WeakReference) this.view1;
                WeakReference paramsRef = (WeakReference) this.view2;
                WeakReference adapterRef = (WeakReference) this.data1;
                Handler handler = (Handler) this.data2;
                PopupRunnable overlayTask = (PopupRunnable) this.view3;
                // A new EGL helper replaces the old one on every run of this task, even if the
                // setup below fails.
                renderer.eglHelper = new EglRenderer(renderer);
                try {
                    outParams = new int[1];
                    // Reads one GL integer value into outParams[0]; both checks below compare byte
                    // sizes against it.
                    GLES20.glGetIntegerv(35376, outParams, 0);
                    // A vertex block is 4 floats of 4 bytes, which is 16 bytes. When the blocks
                    // would exceed the value, the count becomes value/16 rounded down; for
                    // example, 16384 gives 1024 blocks and a buffer of 4096 floats.
                    if ((CameraActivity.vertexBlockCount * 16) > outParams[0]) {
                        int value = (int) Math.floor(((float) (((float) outParams[0]) / 4.0f)) / 4.0f);
                        CameraActivity.vertexBlockCount = value;
                        CameraActivity.vertexBuffer = BufferUtils.allocate(new float[(value * 4)]);
                    }
                    // The line buffers hold 2 floats per line plus 11 more floats, at 4 bytes
                    // each. For example, a value of 16384 gives (4096 - 11) / 2 = 2042.5, which
                    // floors to 2042 lines and buffers of 4095 floats.
                    if (((CameraActivity.lineCount * 2) + 11) * 4 > outParams[0]) {
                        int value = (int) Math.floor((double) ((float) ((((float) outParams[0]) / 4.0f) - 11.0f) / 2.0f));
                        CameraActivity.lineCount = value;
                        CameraActivity.bufferA = BufferUtils.allocate(new float[(value * 2) + 11]);
                        // bufferB is sized from the lineCount just updated, so both buffers get
                        // the same length.
                        CameraActivity.bufferB = BufferUtils.allocate(new float[((CameraActivity.lineCount * 2) + 11)]);
                    }
                    renderer.glPipeline = new RecorderState(renderPipelineRef, paramsRef, adapterRef);
                    // The texture is created on the pipeline's texture id, so the pipeline must be
                    // built first.
                    renderer.snapshotTexture = new SurfaceTexture(renderer.glPipeline.getTextureId());
                    renderer.startIntake(handler);
                    if (renderer.snapshotTexture != null) {
                        renderer.active = true;
                    }
                    Handler handler1 = handler;
                    // The follow-up task is posted only when every step above succeeded.
                    handler1.post(overlayTask);
                } catch (Exception e) {
                    // On any exception both counts go back to 1024, the error is reported and the
                    // follow-up task is not posted.
                    CameraActivity.vertexBlockCount = 1024;
                    CameraActivity.lineCount = 1024;
                    BitFlags.report(CameraActivity.diagnostics, e);
                }
                // failed is cleared whether or not setup threw.
                renderer.failed = false;
                return;
        }
    }
}
