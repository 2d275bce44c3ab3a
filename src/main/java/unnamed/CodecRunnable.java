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

    @Override
    public final void run() {
        // Mode 0 notifies the activity and then queues a mode-1 follow-up for the same codec on
        // codecExecutor, unless that executor is already shut down.
        switch (this.mode) {
            case 0: {
                EncoderCallback2 owner = this.owner;
                MediaCodec mediaCodec = this.codec;
                CameraActivity cameraActivity = owner.recorder;
                Boolean flag = CameraActivity.globalFlag;
                cameraActivity.onCodecCallback();
                if (!CameraActivity.codecExecutor.executor.isShutdown()) {
                    CameraActivity.codecExecutor.execute(new CodecRunnable(owner, mediaCodec, (byte) 1));
                }
                return;
            }
        }
        EncoderCallback2 owner2 = this.owner;
        MediaCodec mediaCodec2 = this.codec;
        CameraActivity cameraActivity = owner2.recorder;
        Boolean flag = CameraActivity.globalFlag;
        cameraActivity.onCodecCallback();
        // Mode 1 reports end of stream only while the activity is stopping or when this codec is
        // the audio codec.
        if (cameraActivity.stopping || cameraActivity.audioCodec == mediaCodec2) {
            cameraActivity.handleCodecEvent("AAC onOutputBufferAvailable BUFFER_FLAG_END_OF_STREAM");
        }
    }
}
