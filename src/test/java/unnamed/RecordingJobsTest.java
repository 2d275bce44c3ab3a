/*
 * Sends fake gyroscope and accelerometer events through GyroController into an ImuLogWriter and
 * checks the gcsv file it writes: the header lines, the column row, the first row and the row
 * count. Before recording starts, the controller only fills a replay ring. Once it is started with
 * gyroRequested set, samples pass to the writer added as a listener, and the frames reported
 * through onFrame place those samples in time. finishSegment is called while holding the writer's
 * lock, and afterwards the segment appears in finishedSegments.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingJobsTest {

    private static SensorEvent event(Sensor sensor, long timestampNs, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestampNs)
                .setValues(new float[]{x, y, z}).build();
    }

    @Test
    public void gyroSamplesDuringARecordingAreWrittenAsGcsv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are registered with the shadow sensor manager so that findSensors can find
        // them.
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(gyro);
        shadowOf(sensors).addSensor(accel);
        CameraActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get().cameraFragment;

        GyroController controller = new GyroController(screen);
        controller.findSensors();
        controller.setListening(true);
        // Before the recording a sample only goes to the replay ring.
        controller.gyroListener.onSensorChanged(event(gyro, 980_000_000L, 5f, 5f, 5f));
        assertEquals(1, controller.ringCount);
        // gyroRequested is a static flag; it is set before start, and active is asserted right
        // after.
        CameraActivity.gyroRequested = true;
        controller.start(true);
        assertTrue(controller.active);
        ImuLogWriter writer = new ImuLogWriter();
        File dir = app.getFilesDir();
        // The log is written as clip.gcsv in the files directory, as read back below; 30f appears
        // as fps,30.000 in the header.
        assertTrue(writer.start(dir, "clip", controller.axisOrder, 30f, "0", 0, false, false));
        controller.addListener(writer);

        // Accelerometer first, then gyro samples every 5 ms around two frames 33 ms apart.
        controller.accelListener.onSensorChanged(event(accel, 990_000_000L, 0f, 9.81f, 0f));
        for (int i = 0; i < 12; i++) {
            controller.gyroListener.onSensorChanged(event(gyro, 995_000_000L + i * 5_000_000L, 0.1f * i, 0f, -0.1f));
        }
        // The frames are at 1.000 s and 1.0333 s, 33.3 ms apart, while the gyro samples run from
        // 0.995 s to 1.050 s in 5 ms steps (995 + 11 × 5).
        writer.onFrame(1_000_000_000L, 0L, 0L, 1);
        writer.onFrame(1_033_333_333L, 0L, 0L, 2);
        synchronized (writer) {
            writer.finishSegment();
        }

        String text = new String(Files.readAllBytes(new File(dir, "clip.gcsv").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("GYROFLOW IMU LOG\nversion,1.3\n"));
        assertTrue(text, text.contains("\norientation,XYZ\n"));
        assertTrue(text, text.contains("\nfps,30.000\n"));
        String[] lines = text.split("\n");
        // In the first row after the column line, gx is 0.1 because sample i = 1 (995 ms + 5 ms)
        // falls exactly on the first frame at 1.000 s, and ay carries the accelerometer's 9.81.
        int header = java.util.Arrays.asList(lines).indexOf("t,gx,gy,gz,ax,ay,az");
        assertTrue(header > 0);
        // The t=0 row is interpolated at the first frame, the others come from the first frame's span.
        assertEquals(text, "0,0.100000,0.000000,-0.100000,0.00000,9.81000,0.00000", lines[header + 1]);
        // Expects 11 rows after the column line: the t=0 row plus 6 and then 4 more.
        assertEquals(1 + 6 + 4, lines.length - header - 1);
        assertEquals(1, writer.finishedSegments.size());
    }
}
