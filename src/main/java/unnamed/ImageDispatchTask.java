/*
 * Runs one deferred job picked by kind, and target, payload and timestamp mean different things
 * per kind. The chunk path moves from the caller onto a SerialExecutor2 and then writes a string
 * chunk to the session's sink. The image path copies a camera Image into a native buffer sized
 * from the activity's target and preview sizes, and then closes the Image. It then queues a
 * PackedFrame on packedFrameQueue or counts a dropped frame. In both cases pendingCount is
 * decremented exactly once.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.NativeUtils;

/**
 * Kind 0 re-posts itself as kind 1 on the session's executor, kind 1 hands a chunk to the sink
 * unless the active stream is closed, and kind 2 turns a camera image into a queued native frame.
 */
public final class ImageDispatchTask implements Runnable {

    /**
     * Selects the branch in run: 0 and 1 are the chunk steps, and every other value takes the
     * image path.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;
    /**
     * For the image path this holds the caller's sequence number, not the image time; for the
     * chunk kinds it holds the chunk's seq.
     */
    public final long timestamp;

    public ImageDispatchTask(CameraActivity activity, Image image, long sequence) {
        this.kind = 2;
        this.target = activity;
        this.payload = image;
        this.timestamp = sequence;
    }

    /**
     * Only kinds 0 and 1 make sense here, because any other value sends run into the image branch,
     * which casts target to CameraActivity and payload to Image.
     */
    public ImageDispatchTask(CaptureSession host, long seq, String rawFragment, byte kind) {
        this.kind = kind;
        this.target = host;
        this.timestamp = seq;
        this.payload = rawFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CaptureSession host = (CaptureSession) this.target;
                long seq = this.timestamp;
                String raw = (String) this.payload;
                ((SerialExecutor2) host.dispatcher.executor).enqueue(new ImageDispatchTask(host, seq, raw, (byte) 1));
                return;
            }
            case 1: {
                CaptureSession host2 = (CaptureSession) this.target;
                long seq2 = this.timestamp;
                String raw2 = (String) this.payload;
                ActiveStream stream = host2.sessionState.activeStream;
                // Only a stream that exists and is closed suppresses the write; with no active
                // stream the chunk is still written.
                if (stream != null && stream.closed.get()) {
                    return;
                }
                ((ChunkSink) host2.sessionState.sinkHolder.sink).writeChunk(seq2, raw2);
                return;
            }
            default: {
                CameraActivity activity = (CameraActivity) this.target;
                Image image = (Image) this.payload;
                long sequence = this.timestamp;
                Boolean debugFlag = CameraActivity.unusedFlag;
                System.nanoTime();
                long imageTimestamp = image.getTimestamp();
                // The estimate is also kept on the PackedFrame next to the effective size, so the
                // frame carries both sizes.
                Size estimated = BufferUtils.computeTargetSize(CameraActivity.targetSize, activity.previewSize, new Size(image.getWidth(), image.getHeight()));
                // Only cropMode values 1 through 10 fit the image size to the estimate. For 0,
                // negatives and anything from 11 upward, the estimate is used as it is.
                Size effective = (CameraActivity.cropMode.intValue() > 0 && CameraActivity.cropMode.intValue() < 11)
                        ? DisplayUtils.fitSize(new Size(image.getWidth(), image.getHeight()), estimated)
                        : estimated;
                // Copy the first plane into a native buffer, cropped to the effective size
                long handle = 0L;
                try {
                    Image.Plane plane = image.getPlanes()[0];
                    if (plane != null) {
                        handle = NativeUtils.allocateAndCopyAndCropBufferStride(
                                plane.getBuffer(),
                                plane.getRowStride(),
                                image.getWidth(),
                                image.getHeight(),
                                effective.getWidth(),
                                effective.getHeight(),
                                CameraActivity.cropMode
                        );
                    }
                } catch (Exception | UnsatisfiedLinkError ignored) {
                    // A failed copy (or no library to copy with) leaves handle at 0, which is
                    // counted below as one dropped frame.
                    handle = 0L;
                }
                // The Image is closed before queuing because its pixels now live in the native
                // buffer, and the queued frame refers only to the handle.
                image.close();

                // Takes whatever reader is stored and clears the field as it is read. If there is
                // no handler, the reader is removed from the field without a close task being
                // posted.
                ImageReader reader = (ImageReader) activity.failedReader.getAndSet(null);
                if (reader != null) {
                    Handler handler = activity.handler;
                    if (handler != null) {
                        handler.post(new ReaderCloseTask(activity, reader, (byte) 1));
                    }
                }

                // Wall-clock milliseconds in nanoseconds, keeping the image timestamp's sub-millisecond part
                long wallClockNs = (System.currentTimeMillis() - imageTimestamp / 1000000L) * 1000000L + imageTimestamp;

                // A zero handle means there is nothing to queue or release, so only the drop
                // counter and the pending count change.
                if (handle == 0L) {
                    activity.dropFrames(1);
                    activity.pendingCount.decrementAndGet();
                } else {
                    CaptureResult result = (CaptureResult) activity.resultCache.findResult(imageTimestamp);
                    PackedFrame frame = new PackedFrame(handle, effective, estimated, imageTimestamp, result, wallClockNs);
                    frame.sequence = sequence;

                    // If the queue refuses the frame, this task still owns the native buffer and
                    // has to release it here. Once the offer is accepted, the queue's consumer
                    // owns it.
                    if (!activity.packedFrameQueue.offer(frame)) {
                        activity.dropFrames(1);
                        NativeUtils.releaseNativeBuffer(handle);
                    } else if (activity.flushing) {
                        // While flushing, the new frame stays queued, but every frame counted by
                        // pendingFrameCount is reported as dropped.
                        activity.dropFrames(activity.pendingFrameCount());
                    }
                    // This is the same single decrement as the zero-handle branch, so each image
                    // task lowers pendingCount once.
                    activity.pendingCount.decrementAndGet();
                }
                return;
            }
        }
    }
}
