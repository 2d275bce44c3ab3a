/*
 * Tests the photo path end to end with native graphics. Three shadows share static state with the
 * test. Templates records each template the screen asks for. Shots records single capture requests
 * and does not submit them. CameraFrames turns a frame event on an ImageReader into one
 * solid-colour JPEG image. The test presses the photo action and checks the single still request.
 * It then fires the reader's native event so the screen's listener takes the image. Finally it
 * polls the media store until the saved JPEG carries its EXIF tags, and compares the file list
 * with it.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.ActionClickListener;

/**
 * Native graphics mode makes the bitmap creation, fill and JPEG compression in CameraFrames real,
 * so the bytes it hands out parse as a JPEG later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhotoCaptureTest.CameraFrames.class,
        PhotoCaptureTest.Templates.class, PhotoCaptureTest.Shots.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCaptureTest {

    /** The camera's part: a delivered frame is handed out once, as a JPEG of one plane in the colour drawn. */
    @Implements(ImageReader.class)
    public static class CameraFrames {
        /**
         * Frames still to hand out; each acquire uses one, and at zero acquire returns null, like
         * a reader with no pending frame.
         */
        static int delivered;
        /**
         * The shadowed reader, whose width, height and format the produced image copies.
         */
        @RealObject ImageReader reader;

        /** This shadow takes the native reader's place, so its readers hold no native buffers to free. */
        @Implementation
        protected void nativeClose() { }

        @Implementation
        protected Image acquireLatestImage() {
            if (delivered == 0) return null;
            delivered--;
            final int width = reader.getWidth(), height = reader.getHeight();
            // The frame is drawn at the reader's own size, so the saved picture has the dimensions
            // the capture reader was configured with.
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xff336699);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The whole encoded JPEG becomes the single plane's buffer, which is how a JPEG image
            // carries its data.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            final ByteBuffer pixels = ByteBuffer.wrap(jpeg.toByteArray());
            final Image.Plane plane = new Image.Plane() {
                // The strides are zero because the buffer holds compressed bytes, not rows of
                // pixels.
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return pixels; }
            };
            return new Image() {
                @Override public int getFormat() { return reader.getImageFormat(); }
                @Override public int getWidth() { return width; }
                @Override public int getHeight() { return height; }
                @Override public long getTimestamp() { return 0; }
                @Override public Image.Plane[] getPlanes() { return new Image.Plane[]{plane}; }
                // close does nothing, so the screen can close the image as usual without affecting
                // the buffer.
                @Override public void close() { }
                public int getScalingMode() { return 0; }
                public int getTransform() { return 0; }
            };
        }
    }

    /** The templates the screen asks the camera for, and the single requests it sends. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl")
    public static class Templates extends ShadowCameraDeviceImpl {
        /**
         * Every template passed to createCaptureRequest, in call order; the real builder is still
         * returned, so requests keep their normal defaults.
         */
        static final List<Integer> asked = new ArrayList<>();

        @Override @Implementation
        protected CaptureRequest.Builder createCaptureRequest(int template) {
            asked.add(template);
            return super.createCaptureRequest(template);
        }
    }

    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class Shots extends ShadowCameraCaptureSessionImpl {
        /**
         * Requests passed to capture; super is not called, so nothing reaches the session and no
         * capture callback ever fires.
         */
        static final List<CaptureRequest> sent = new ArrayList<>();

        @Override @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            sent.add(request);
            return 1;
        }
    }

    @Test
    public void aPhotoPressSendsTheStillRequestAndTheDeliveredFrameIsSavedAsAJpegWithExif() throws Exception {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        CameraActivity screen = activity.cameraFragment;

        // Without native-guard-lib the guard lets the press through: one still request goes to the
        // session, aimed at the photo reader alone and carrying the preview's settings.
        Templates.asked.clear();
        // The listener is built with the screen and the byte 25 and clicked with a null view, so
        // its click path must not use the view.
        new ActionClickListener(screen, (byte) 25).onClick(null);
        // The flag stays set until the frame is taken, which is checked after the reader event
        // below.
        assertTrue(screen.captureInProgress);
        assertEquals(List.of(CameraDevice.TEMPLATE_STILL_CAPTURE), Templates.asked);
        assertEquals(1, Shots.sent.size());
        CaptureRequest still = Shots.sent.get(0);
        // The request targets exactly one surface, the capture reader's, so the preview gets no
        // frame from this shot.
        assertEquals(java.util.Collections.singletonList(screen.captureReader.getSurface()), new ArrayList<>(still.getTargets()));
        // An upper bound of 30 on the AE fps range shows the still request took the preview's
        // settings.
        assertEquals(Integer.valueOf(30), still.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE).getUpper());

        // The camera delivers the shot's frame to the photo reader, whose listener is the screen's own.
        CameraFrames.delivered = 1;
        // Calling ImageReader's static native-event entry by reflection, with a weak reference to
        // the reader, delivers the frame notification the way a camera would.
        ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(screen.captureReader)));
        // The reader's listener runs on the camera thread; draining that looper lets it take the
        // image and clear captureInProgress before the save moves on.
        shadowOf(screen.cameraThread.getLooper()).idle();
        assertFalse(screen.captureInProgress);
        ShadowLooper.idleMainLooper();

        // The worker saves the JPEG into the media store first and writes its EXIF after; the read waits for the tags.
        ExifInterface exif = null;
        // Polls at most 400 times at 50 ms, about 20 s. It keeps going while no single .jpg entry
        // has been parsed or its orientation still reads "0". On the first pass exif is null, so
        // at least one read is always tried.
        for (int i = 0; i < 400 && (exif == null || "0".equals(exif.getAttribute(ExifInterface.TAG_ORIENTATION))); i++) {
            Thread.sleep(50);
            try {
                java.util.Map<String, byte[]> saved = FileListJobsTest.mediaFiles();
                if (saved.size() == 1 && saved.keySet().iterator().next().endsWith(".jpg")) {
                    // A partly written entry throws while parsing, and the catch below turns that
                    // into another pass.
                    exif = new ExifInterface(new java.io.ByteArrayInputStream(saved.values().iterator().next()));
                }
            } catch (Exception notYetWritten) {
                // the entry is inserted before its file is opened for writing
            }
        }
        // Runs what the worker posted back to the main thread after writing, so the list reflects
        // the saved file.
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_90), exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        // 640 by 480 are the dimensions the test expects the capture reader's frame to have been
        // saved with.
        assertEquals("640", exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        assertEquals("480", exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        // The file list, asked for one entry, must name exactly the keys of the media store, in
        // the same order.
        assertEquals(new ArrayList<>(FileListJobsTest.mediaFiles().keySet()), FileListJobsTest.listed(screen, 1));
    }
}
