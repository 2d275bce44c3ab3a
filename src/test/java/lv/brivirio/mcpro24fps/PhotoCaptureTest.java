package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;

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
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActionClickListener;
import unnamed.ImageAvailableHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {PhotoCaptureTest.CameraFrames.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCaptureTest {

    /** The camera's part: the reader hands out an RGBA frame of one plane in the colour drawn. */
    @Implements(ImageReader.class)
    public static class CameraFrames {
        @RealObject ImageReader reader;

        @Implementation
        protected Image acquireLatestImage() {
            final int width = reader.getWidth(), height = reader.getHeight();
            final ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
            while (pixels.hasRemaining()) pixels.putInt(0x336699ff);
            final Image.Plane plane = new Image.Plane() {
                @Override public int getRowStride() { return width * 4; }
                @Override public int getPixelStride() { return 4; }
                @Override public ByteBuffer getBuffer() { return pixels; }
            };
            return new Image() {
                @Override public int getFormat() { return reader.getImageFormat(); }
                @Override public int getWidth() { return width; }
                @Override public int getHeight() { return height; }
                @Override public long getTimestamp() { return 0; }
                @Override public Image.Plane[] getPlanes() { return new Image.Plane[]{plane}; }
                @Override public void close() { }
                public int getScalingMode() { return 0; }
                public int getTransform() { return 0; }
            };
        }
    }

    @Test
    public void aPhotoPressPassesTheGuardAndTheDeliveredFrameIsSavedAsAJpegWithExif() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraActivity screen = activity.cameraFragment;
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(screen.cameraThread.getLooper()).idle();
        }

        // Without native-guard-lib the guard lets the press through and the capture starts.
        new ActionClickListener(screen, (byte) 25).onClick(null);
        assertTrue(screen.captureInProgress);

        // The photo reader as the preview task builds it, with the still image handler on it.
        ImageReader reader = ImageReader.newInstance(CameraActivity.PREVIEW_SIZE.getWidth(), CameraActivity.PREVIEW_SIZE.getHeight(), 1, 4);
        reader.setOnImageAvailableListener(new ImageAvailableHandler(screen, (byte) 0), null);
        reader.getSurface();
        new ImageAvailableHandler(screen, (byte) 0).onImageAvailable(reader);
        ShadowLooper.idleMainLooper();

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mcpro24fps");
        // The worker saves the JPEG first and writes its EXIF after; the read waits for the tags.
        ExifInterface exif = null;
        for (int i = 0; i < 400 && (exif == null || "0".equals(exif.getAttribute(ExifInterface.TAG_ORIENTATION))); i++) {
            Thread.sleep(50);
            File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
            if (saved != null && saved.length == 1) {
                try (FileInputStream in = new FileInputStream(saved[0])) {
                    exif = new ExifInterface(in);
                } catch (Exception notYetWritten) {
                }
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_90), exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        assertEquals("640", exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        assertEquals("480", exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
    }
}
