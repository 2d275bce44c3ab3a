package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RawRecordPressTest {

    private static void settle(MainActivity activity) {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(activity.cameraFragment.cameraThread.getLooper()).idle();
        }
    }

    private static MainActivity startScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        StartApp.addBackCamera(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    @After
    public void videoCodecBack() {
        CameraActivity.videoCodec = "hevc";
    }

    @Test
    public void withoutMcproRecLibTheRawPressOpensAJavaWriterArchiveEvenOnACameraWithoutRawOutput() {
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;
        CameraActivity.videoCodec = "raw";

        activity.findViewById(R.id.record_button).performClick();
        // ActionRunnable 5 runs on the camera thread. The main looper is left alone: the UI step it
        // posts there (UiActionRunnable 21) needs the record indicator, which the screen lacks.
        shadowOf(screen.cameraThread.getLooper()).idle();

        // mcpro-rec-lib is absent, so the Java DNG writer takes the press; nothing on this path asks
        // whether the camera has RAW output (camera 0 has none).
        assertFalse(CameraActivity.isNativeRecorder());
        assertFalse(screen.startingRecording);
        assertNull(screen.analysisReader);
        File archive = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "mcpro24fps" + CameraActivity.getFolderSuffix()), screen.currentFileName + ".mcpro24fps.zip");
        assertTrue(archive.exists());
        assertEquals(CameraActivity.frameQueueSize, screen.packedFrameQueue.remainingCapacity());
    }
}
