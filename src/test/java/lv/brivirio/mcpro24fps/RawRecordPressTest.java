/*
 * Drives the RAW mode's record press under Robolectric with no native recording library loaded,
 * and checks that the Java DNG writer takes the recording. Both tests share startScreen, which
 * grants the camera and audio permissions and builds MainActivity. The fake back camera, and in
 * the second test the fake gyroscope, must be registered before startScreen so the screen sees
 * them at setup. After the press the camera thread's looper is idled by hand, because the start
 * runs there, and only then are results read.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CaptureResult;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import unnamed.ImuLogWriter;

@RunWith(RobolectricTestRunner.class)
public class RawRecordPressTest {

    /**
     * Permissions are granted on the application's shadow before the activity is built, so setup
     * finds them already held.
     */
    private static MainActivity startScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        StartApp.hostStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(activity);
        return activity;
    }

    @Test
    public void withoutMcproRecLibTheRawPressOpensAJavaWriterArchive() throws Exception {
        StartApp.addBackCamera(RuntimeEnvironment.getApplication());
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;
        activity.findViewById(R.id.raw_on).performClick();

        activity.findViewById(R.id.record_button).performClick();
        // ActionRunnable 5 runs on the camera thread and posts the "recording started" UI
        // (UiActionRunnable 21) to the main looper.
        shadowOf(screen.cameraThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        // The checks below read the UI state the start leaves behind: a selected button, a visible
        // record panel, the left button's colour, and a record indicator thread that has already
        // been started.
        assertTrue(screen.recordButton.isSelected());
        assertEquals(android.view.View.VISIBLE, screen.recordPanel.getVisibility());
        assertEquals(unnamed.AppRuntimeUtils.heightSpecB, screen.leftRecordButton.textPaint.getColor());
        assertTrue(screen.recordIndicator.getState() != Thread.State.NEW);

        // mcpro-rec-lib is absent, so the Java DNG writer takes the press; the RAW session holds the
        // camera's RAW reader.
        assertFalse(CameraActivity.isNativeRecorder());
        // startingRecording being false again shows that the start completed and is not still
        // pending on the camera thread.
        assertFalse(screen.startingRecording);
        assertEquals(android.graphics.ImageFormat.RAW_SENSOR, screen.analysisReader.getImageFormat());
        assertTrue(FileListJobsTest.mediaFiles().containsKey(screen.currentFileName + ".mcpro24fps.zip"));
        // A remaining capacity equal to frameQueueSize means the packed frame queue is still
        // empty, because no RAW image has reached it.
        assertEquals(CameraActivity.frameQueueSize, screen.packedFrameQueue.remainingCapacity());
    }

    @Test
    public void gyroSamplesDuringARawRecordingGoToAGcsvWithTheWritersHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(gyro);
        StartApp.addBackCamera(app);
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;
        activity.findViewById(R.id.raw_on).performClick();
        // gyroRequested is static, so the finally block resets it to keep it from leaking into
        // later tests in the same JVM; it only has to hold while the press starts the recording.
        CameraActivity.gyroRequested = true;
        try {
            activity.findViewById(R.id.record_button).performClick();
            shadowOf(screen.cameraThread.getLooper()).idle();
        } finally {
            CameraActivity.gyroRequested = false;
        }
        assertTrue(screen.gyroController.active);

        // The gyroscope reports every 10 ms around two frames 33 ms apart; its clock is the camera's
        // less the offset that the controller adds to each sample.
        long sensorClockShift = screen.gyroController.timestampSource != 1 ? screen.gyroController.sensorOffsetUs * 1000L : 0L;
        // Six samples, at 990, 1000, 1010, 1020, 1030 and 1040 ms, all carrying the same three
        // axis values.
        for (long t = 990_000_000L; t <= 1_040_000_000L; t += 10_000_000L) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro)
                    .setTimestamp(t - sensorClockShift).setValues(new float[]{0.5f, -0.25f, 1f}).build());
        }
        // The two capture results supply the frame timestamps the samples are placed against;
        // finishSegment then ends the segment so the file can be read whole.
        screen.handleCaptureResult(TotalCaptureResultBuilder.newBuilder().set(CaptureResult.SENSOR_TIMESTAMP, 1_000_000_000L).build());
        screen.handleCaptureResult(TotalCaptureResultBuilder.newBuilder().set(CaptureResult.SENSOR_TIMESTAMP, 1_033_000_000L).build());
        screen.imuLogWriter.finishSegment();

        String text = new String(Files.readAllBytes(new File(screen.settings.recordingsDir(), screen.currentFileName + ".gcsv").toPath()),
                StandardCharsets.UTF_8);
        // The expected header comes from the writer's own buildHeader, with the controller's axis
        // order and timestamp source, so only the rows are checked value by value.
        String header = ImuLogWriter.buildHeader(screen.gyroController.axisOrder, 30f, "0", screen.gyroController.timestampSource,
                false, false, 0, null, 1.0);
        assertTrue(text.startsWith(header));
        // One row for each sample from the first frame on (the one before it only leads into it), t=0 first.
        String[] rows = text.substring(header.length()).split("\n");
        // Of the six samples, the one at 990 ms comes before the first frame at 1000 ms, leaving
        // five rows. The first row's time is 0 because its sample sits exactly on the first frame,
        // and its last three columns are zero.
        assertEquals(5, rows.length);
        assertEquals("0,0.500000,-0.250000,1.000000,0.00000,0.00000,0.00000", rows[0]);
    }
}

