/*
 * Runs codec work on an executor, choosing the branch by the mode byte. Mode 0 calls the camera
 * activity's codec callback and, while the shared codec executor is not shut down, queues a mode-1
 * copy of itself. Mode 1, and any mode other than 0 and 20, repeats the callback and then may
 * report audio end of stream. Mode 20 passes the callback's activity and the frame events to a
 * SwitchTask.
 */
package unnamed;

import android.media.MediaCodec;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class CodecRunnable implements Runnable {

    public final EncoderCallback2 owner;
    public final byte mode;
    public final MediaCodec codec;

    public CodecRunnable(EncoderCallback2 eglBase, MediaCodec mediaCodec, byte b) {
        this.mode = b;
        this.owner = eglBase;
        this.codec = mediaCodec;
    }

    public EncoderCallback encoder;

    /**
     * Delegates with a null owner, so run falls back to encoder.owner to find the activity.
     */
    public CodecRunnable(EncoderCallback encoder, MediaCodec mediaCodec, byte b) {
        this((EncoderCallback2) null, mediaCodec, b);
        this.encoder = encoder;
    }

    public MediaCodecCallback callback;
    public int[] events;

    /**
     * Builds the mode-20 form: only callback and events are filled, while owner and codec stay
     * null.
     */
    public CodecRunnable(MediaCodecCallback callback, int[] events, byte b) {
        this.mode = b;
        this.owner = null;
        this.codec = null;
        this.callback = callback;
        this.events = events;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                EncoderCallback2 owner = this.owner;
                MediaCodec mediaCodec = this.codec;
                // When an owner is present its recorder is used; otherwise the encoder supplies
                // the activity.
                CameraActivity cameraActivity = owner != null ? owner.recorder : this.encoder.owner;
                Boolean flag = CameraActivity.globalFlag;
                cameraActivity.onCodecCallback();
                // The follow-up task carries the same owner and codec, so it resolves the same
                // activity.
                if (!CameraActivity.codecExecutor.executor.isShutdown()) {
                    CodecRunnable next = new CodecRunnable(owner, mediaCodec, (byte) 1);
                    // Copied explicitly because the three-argument owner constructor leaves
                    // encoder unset, and run needs it whenever owner is null.
                    next.encoder = this.encoder;
                    CameraActivity.codecExecutor.execute(next);
                }
                return;
            }
            case 20: {
                // The frame's events go to the video encoder as parameters: a sync-frame request
                // at a group boundary, and the bitrate on the once-a-second tick.
                EncoderParamsCallback target = new EncoderParamsCallback();
                target.activity = this.callback.activity;
                new SwitchTask(target, this.events, (byte) 20).run();
                return;
            }
        }
        // Reached for mode 1 and for every mode except 0 and 20.
        EncoderCallback2 owner2 = this.owner;
        MediaCodec mediaCodec2 = this.codec;
        CameraActivity cameraActivity = owner2 != null ? owner2.recorder : this.encoder.owner;
        Boolean flag = CameraActivity.globalFlag;
        cameraActivity.onCodecCallback();
        // The end-of-stream handler runs when the activity is stopping, or whenever this codec is
        // the activity's audio codec.
        if (cameraActivity.stopping || cameraActivity.audioCodec == mediaCodec2) {
            cameraActivity.handleCodecEvent("AAC onOutputBufferAvailable BUFFER_FLAG_END_OF_STREAM");
        }
    }
}
