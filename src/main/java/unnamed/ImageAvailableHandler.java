/*
 * Handles new images from the recorder's ImageReaders: mode 0 for still captures, any other mode
 * for streaming readers. Mode 0 takes the latest image and plays the shutter end sound for a
 * pending shutter. It then copies the first plane into its own buffer, closes the image and hands
 * the copy to SaveImageTask on the worker pool. The other mode counts frames and routes each
 * reader to the raw packer, the raw recorder or the video path. In the video path, frames in range
 * go to ImageDispatchTask with a presentation time.
 */
package unnamed;

import android.media.Image;
import android.media.ImageReader;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Pair;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.RawRecorder;

public final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    public final byte mode;
    public final CameraActivity recorder;

    public ImageAvailableHandler(CameraActivity recorder, byte mode) {
        this.mode = mode;
        this.recorder = recorder;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        switch (mode) {
            case 0:
                CameraActivity recorder = this.recorder;
                Boolean beltVisible = CameraActivity.sharedFlag;
                Image image = null;
                try {
                    image = imageReader.acquireLatestImage();
                } catch (IllegalStateException e) {
                    // A reader that fails here still ends the pending still capture through
                    // onStillImageHandled before the error is reported.
                    recorder.onStillImageHandled();
                    recorder.reportError(e, new Pair[0]);
                    e.printStackTrace();
                    return;
                }

                if (image != null) {
                    if (recorder.shutterPending) {
                        long j = recorder.shutterRequestNanos;
                        // The end sound waits until at least 5,000,000 ns (5 ms) after the shutter
                        // request; an image arriving sooner leaves shutterPending set for the next
                        // image.
                        if (System.nanoTime() - j >= 5000000L) {
                            recorder.shutterPending = false;
                            if (CameraActivity.soundEnabled) {
                                try {
                                    SoundPool soundPool = CameraActivity.soundPool;
                                    if (soundPool != null) {
                                        int soundId = CameraActivity.shutterEndSound;
                                        soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                    Image.Plane[] planes = image.getPlanes();
                    Image.Plane y = planes[0];
                    ByteBuffer yBuffer = y.getBuffer();

                    // Copy the plane out so the image can be closed right away
                    ByteBuffer frameBuf = ByteBuffer.allocateDirect(yBuffer.capacity());
                    ((Buffer) yBuffer).rewind();
                    // Because of the rewind above, the whole plane is copied whatever the source
                    // position, and the flip that follows readies the copy for the save task.
                    frameBuf.put(yBuffer);
                    ((Buffer) frameBuf).flip();

                    int stride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    int w = image.getWidth();
                    int h = image.getHeight();
                    // 256 is ImageFormat.JPEG; the flag is passed on to SaveImageTask.
                    boolean extl = image.getFormat() == 256;

                    try {
                        image.close();
                    } catch (Exception e2) {
                        recorder.reportError(e2, new Pair[0]);
                        e2.printStackTrace();
                    }

                    ExecutorHolder executor = CameraActivity.workerPool;
                    // Without a running worker pool the frame is dropped and the reader itself is
                    // closed.
                    if (executor != null && !executor.service.isShutdown()) {
                        CameraActivity.workerPool.execute(new SaveImageTask(recorder, extl, frameBuf, rowStride, stride, w, h));
                    } else {
                        try {
                            imageReader.close();
                        } catch (Exception e3) {
                            recorder.reportError(e3, new Pair[0]);
                            e3.printStackTrace();
                        }
                    }
                }

                // Also reached when acquireLatestImage returned null, so every delivery ends the
                // still capture.
                recorder.onStillImageHandled();
                break;

            default:
                CameraActivity recorder2 = this.recorder;
                Boolean bassFlag = CameraActivity.sharedFlag;
                // Only the monitored reader is counted, and only while the count is not frozen.
                if (imageReader == recorder2.monitoredReader && !recorder2.frameCountFrozen) {
                    recorder2.frameCount++;
                }

                RawGpuPacker packer = recorder2.rawPacker;
                if (packer != null && packer.imageReader == imageReader) {
                    Handler drawHandler = packer.handler;
                    if (drawHandler != null) {
                        drawHandler.post(packer.startTask);
                    }
                } else {
                    RawRecorder rawRecorder = recorder2.rawRecorder;
                    if (rawRecorder != null && imageReader == rawRecorder.config.reader) {
                        rawRecorder.scheduleTick();
                    } else {
                        long bVal = recorder2.cutoffTimestamp;
                        boolean b1;
                        // b1 marks a stop in progress: frames still go to the encoder up to
                        // cutoffTimestamp even though writingFrames is already false.
                        if (!recorder2.writingFrames && recorder2.stopPending && bVal > 0L
                                && !recorder2.stopHandled && !recorder2.stopCancelled) {
                            b1 = true;
                        } else {
                            b1 = false;
                        }

                        // Acquiring and closing the latest image frees the reader's buffer; a
                        // reader that throws IllegalStateException is recorded in failedReader.
                        if (!recorder2.writingFrames && !b1) {
                            // Not recording: drop the frame
                            Image latest;
                            try {
                                latest = imageReader.acquireLatestImage();
                                if (latest == null) {
                                    return;
                                }
                            } catch (IllegalStateException e) {
                                recorder2.failedReader.set(imageReader);
                                return;
                            } catch (Throwable th) {
                                throw th;
                            }
                            latest.close();
                            return;
                        }

                        if (recorder2.encoderA != null && recorder2.encoderSurfaceA != null) {
                            Image image2;
                            try {
                                // acquireNextImage takes queued frames in order, so none is
                                // skipped while frames are written.
                                image2 = imageReader.acquireNextImage();
                            } catch (IllegalStateException e2) {
                                recorder2.failedReader.set(imageReader);
                                e2.printStackTrace();
                                return;
                            }

                            // Only format 32 (ImageFormat.RAW_SENSOR) is processed; a frame
                            // stamped before startTimestamp is closed and dropped.
                            if (image2 != null && image2.getFormat() == 32) {
                                long cVal = recorder2.startTimestamp;
                                long timestamp = image2.getTimestamp();
                                if (timestamp < cVal) {
                                    try {
                                        image2.close();
                                        return;
                                    } catch (Exception e3) {
                                        return;
                                    }
                                }

                                // With a cutoff of 5,000,000,000 ns, a frame at 4,999,000,000 is
                                // still encoded, while one at 5,000,000,000 calls onCutoffReached
                                // and is closed.
                                if (b1) {
                                    long iTs = image2.getTimestamp();
                                    if (iTs >= bVal) {
                                        recorder2.onCutoffReached(image2.getTimestamp(), bVal);
                                        try {
                                            image2.close();
                                        } catch (Exception e4) {
                                        }
                                        return;
                                    }
                                }

                                long sTs = image2.getTimestamp();
                                recorder2.trackFrameTimestamp(sTs);

                                long computed = recorder2.toPresentationTime(image2.getTimestamp());
                                if (CameraActivity.workerPool != null && !CameraActivity.workerPool.service.isShutdown()) {
                                    // pendingCount is raised before the task is queued;
                                    // ImageDispatchTask receives the image and its computed
                                    // presentation time.
                                    recorder2.pendingCount.incrementAndGet();
                                    CameraActivity.workerPool.execute(new ImageDispatchTask(recorder2, image2, computed));
                                }
                            }
                        } else {
                            // With no encoder or input surface, the encoder is rebuilt and this
                            // reader is retried 100 ms later on workerHandler.
                            recorder2.reinitializeEncoder();
                            Handler wHandler = recorder2.workerHandler;
                            if (wHandler != null) {
                                wHandler.postDelayed(new ReaderRetryTask(recorder2, imageReader, (byte)0), 100L);
                            }
                        }
                    }
                }
                return;
        }
    }
}
