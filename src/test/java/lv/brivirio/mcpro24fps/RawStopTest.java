/*
 * Covers the end of a RAW recording, and a stop that arrives while the RAW start is still pending.
 * Each test launches the screen with camera and audio permissions, switches RAW on and presses the
 * record button. The DNG writer thread is found by name among the threads that did not exist
 * before the press. The first test follows the second press through to a finished archive and a
 * restarted preview. The second calls stopRecording before the camera thread has run the start,
 * and checks that it neither stops nor starts another recording.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Environment;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import unnamed.AppRuntimeUtils;

@RunWith(RobolectricTestRunner.class)
public class RawStopTest {

    private static MainActivity startRawScreen() {
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS).get();
        activity.findViewById(R.id.raw_on).performClick();
        return activity;
    }

    /** The writer thread of this test's recording (another test's may still run in this JVM). */
    private static Thread dngWriter(java.util.Set<Thread> before) {
        // getAllStackTraces lists every live thread. A thread named DNGWriterThread that is not in
        // the snapshot belongs to this test; null comes back when none has started.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("DNGWriterThread") && !before.contains(thread)) {
                return thread;
            }
        }
        return null;
    }

    private static String archiveOf(CameraActivity screen) {
        return screen.currentFileName + ".mcpro24fps.zip";
    }

    @After
    public void gyroBack() {
        CameraActivity.gyroRequested = false;
    }

    @Test
    public void theRecordButtonsSecondPressInRawModeEndsTheWriterClosesTheArchiveAndReturnsToThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        MainActivity activity = startRawScreen();
        CameraActivity screen = activity.cameraFragment;
        CameraActivity.gyroRequested = true;

        // The snapshot must be taken before the press, or the new writer thread could not be told
        // apart from older ones.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertTrue(screen.recording);
        assertTrue(screen.isRecording);
        assertTrue(screen.gyroController.active);
        assertNotNull(screen.imuLogWriter);
        String archive = archiveOf(screen);
        assertTrue(FileListJobsTest.mediaFiles().containsKey(archive));
        Thread writer = dngWriter(before);
        assertNotNull(writer);
        // Kept so that, after the stop, the test can show the preview runs on a fresh session
        // rather than the recording's.
        CameraCaptureSession recordingSession = screen.captureSession;

        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertFalse(screen.recording);
        assertFalse(screen.isRecording);
        assertEquals(AppRuntimeUtils.widthSpecA, screen.recordButton.textPaint.getColor());
        assertEquals(AppRuntimeUtils.widthSpecA, screen.leftRecordButton.textPaint.getColor());
        assertEquals(android.view.View.GONE, screen.recordPanel.getVisibility());
        assertFalse(screen.gyroController.active);
        assertNull(screen.imuLogWriter);
        // The writer finds the queue empty, ends and closes the archive: a whole ZIP, with no frame in it here
        // (the microphone's entry at most).
        writer.join(10_000);
        assertFalse(writer.isAlive());
        // ZipFile rejects a file without a readable central directory, so opening the media copy
        // at all shows the archive was closed.
        try (ZipFile zip = new ZipFile(FileListJobsTest.mediaCopy(archive))) {
            assertTrue(java.util.Collections.list(zip.entries()).stream().noneMatch(e -> e.getName().endsWith(".dng")));
        }
        assertTrue(screen.previewRunning);
        assertNotNull(screen.captureSession);
        assertNotSame(recordingSession, screen.captureSession);
        // The file list holds the archive as its only entry.
        assertEquals(java.util.List.of(archive), FileListJobsTest.listed(screen, 2));
    }

    @Test
    public void aStopStepWhileTheRawStartIsPendingNeitherStopsNorStartsASecondRecording() throws Exception {
        MainActivity activity = startRawScreen();
        CameraActivity screen = activity.cameraFragment;

        activity.findViewById(R.id.record_button).performClick();
        // The start waits on the camera thread; the stop step (UiActionRunnable 11) runs first.
        screen.stopRecording();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.startingRecording);
        assertFalse(screen.recording);

        // Once both loopers have run, the start completes and the media files hold exactly one
        // archive.
        StartApp.settle(activity);
        assertFalse(screen.startingRecording);
        assertTrue(screen.recording);
        assertEquals(java.util.List.of(archiveOf(screen)), new java.util.ArrayList<>(FileListJobsTest.mediaFiles().keySet()));
    }
}
