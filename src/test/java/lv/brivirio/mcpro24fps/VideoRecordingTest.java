/*
 * Robolectric tests of complete recordings with a microphone, a gyroscope and an accelerometer.
 * record() drives one take: it sends sensor events, capture results and encoded frames, waits for
 * microphone reads and then stops. The tests then check the recorded bytes, the .gcsv gyro log,
 * the level meters, the pending job's extras, and a run of MCJobService through runJob.
 * startScreen writes the preferences before launch so the activity reads them. microphoneOff
 * resets the static CameraActivity fields and the audio source, because these outlive each test's
 * activity. RangeMuxer captures the colour range handed to the native metadata edit.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CaptureResult;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.PersistableBundle;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.RecordingSession.class)
public class VideoRecordingTest {
    /** The microphone's every sample byte, which no video frame holds. */
    private static final byte VOICE = 0x55;
    /**
     * Handed to StartApp.microphone; record() watches it grow to know the microphone has been read
     * again.
     */
    private final AtomicInteger reads = new AtomicInteger();
    private Sensor gyroscope;
    private Sensor accelerometer;

    /** The native muxer's stand-in, keeping the colour range the metadata edit was given. */
    @org.robolectric.annotation.Implements(value = NativeMuxer.class, callNativeMethodsByDefault = true)
    public static class RangeMuxer extends ShadowNativeMuxer {
        /**
         * Reset to -2 before each job, so a job that never reaches the edit leaves -2 and fails
         * the check for 1 or 0.
         */
        static int range = -2;

        @org.robolectric.annotation.Implementation
        public static boolean editMetadataFd(int inFd, int outFd, int primaries, int transfer, int matrix,
                int range, boolean hasColor, int rotation, String location, int parH, int parV, boolean hasTimecode,
                int timecodeRate, boolean dropFrame, short hours, byte minutes, byte seconds, byte frames,
                long creationTime, int width, int height, String[] keys, String[] values, byte[] gyroHeader,
                String title, int chroma, int spsRange, int flags) {
            RangeMuxer.range = range;
            // Every argument is passed on unchanged, so the file is still edited exactly as
            // without this shadow.
            return ShadowNativeMuxer.editMetadataFd(inFd, outFd, primaries, transfer, matrix, range, hasColor, rotation, location, parH, parV,
                    hasTimecode, timecodeRate, dropFrame, hours, minutes, seconds, frames, creationTime, width, height, keys, values, gyroHeader,
                    title, chroma, spsRange, flags);
        }
    }

    @After
    public void microphoneOff() {
        // These fields are static, so values set by one test, such as the range clicked in the
        // colour-range test, would otherwise carry into the next.
        CameraActivity.colorRangeSetting = 0;
        ShadowAudioRecord.clearSource();
        CameraActivity.gyroRequested = false;
        CameraActivity.gyroFormat = 0;
    }

    /** The start with the camera and microphone, a pass-through video and audio encoder, a gyroscope and accelerometer, and a microphone that gives a buffer of VOICE every 10 ms. */
    private MainActivity startScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // 8192-byte buffers for video and 256-byte buffers for AAC; both copy input to output, so
        // the file holds the bytes queued.
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC, passThrough);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(256, 256, (in, out) -> out.put(in)));
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(gyroscope);
        sensors.addSensor(accelerometer);
        StartApp.microphone(VOICE, reads);
        // The user's choices: the gyro log on, in the .gcsv format; the HDR10 metadata removed; a 1.33x
        // anamorphic desqueeze in the metadata; slow motion by 2.
        Prefs.getPrefs(app).edit().putBoolean("use_gyrodata", true).putInt("gyro_format", 0).putInt("removehdr10", 1)
                .putInt("meta_desqueeze_type_0", 1).putFloat("desqueeze_0", 1.33f).putInt("slowdown_0", 2).commit();
        // Unlike VideoFileTest, the audio permissions are granted, so the recording includes the
        // microphone.
        return StartApp.launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS).get();
    }

    /** One recording from the record button's press to its second: ten video frames with their capture results and the gyro and accelerometer events around them, while the microphone records. */
    private CameraActivity record(MainActivity activity, int take) throws Exception {
        CameraActivity screen = activity.cameraFragment;
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertTrue(screen.isRecording);
        SensorManager sensorManager = activity.getSystemService(SensorManager.class);
        // Take 1 starts at 10,000,000,000 ns and take 2 at 20,000,000,000 ns, so the timestamps of
        // two takes never overlap and none is zero.
        long start = take * 10_000_000_000L;
        for (int i = 0; i < 10; i++) {
            long frameNs = start + i * 33_333_333L;
            // Four events of each sensor during the frame, on the sensors' clock (the camera's less the offset the gyro measured).
            for (int k = 0; k < 4; k++) {
                // sensorOffsetUs is in microseconds, hence ×1000; the events fall 0, 8, 16 and 24
                // ms into the 33.3 ms frame.
                long ns = frameNs - screen.gyroController.sensorOffsetUs * 1000L + k * 8_000_000L;
                shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setValues(new float[]{0f, 9.81f, 0f}).setTimestamp(ns).build(), accelerometer);
                // Each gyroscope event comes 1 ms after its accelerometer event, so an
                // accelerometer reading always precedes it.
                shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                        .setValues(new float[]{0.5f, -0.25f, 0.125f}).setTimestamp(ns + 1_000_000L).build(), gyroscope);
            }
            // The capture result carries frameNs as SENSOR_TIMESTAMP, tying the camera clock to
            // the frame that follows.
            StartApp.RecordingSession.repeatingCallback.onCaptureCompleted(null, StartApp.RecordingSession.repeating,
                    TotalCaptureResultBuilder.newBuilder().set(CaptureResult.SENSOR_TIMESTAMP, frameNs).build());
            MediaCodec encoder = screen.encoderA;
            ByteBuffer input = encoder.getInputBuffer(0);
            input.put(new byte[]{0, 0, 0, 1, (byte) i, 7, 7, 7});
            // The codec takes microseconds, so frameNs / 1000; frame 1 of take 1 is 10,033,333 µs.
            encoder.queueInputBuffer(0, 0, 8, frameNs / 1000, i == 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            StartApp.settle(activity);
        }
        // The microphone goes on after the frames.
        int heard = reads.get();
        // Waits up to 1000 × 10 ms = 10 s for three more microphone reads, so audio is captured
        // after the last frame and before the stop.
        for (int i = 0; i < 1000 && reads.get() < heard + 3; i++) {
            Thread.sleep(10);
        }
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        shadowOf(screen.cameraThread.getLooper()).idleFor(Duration.ofMillis(500));
        StartApp.settle(activity);
        return screen;
    }

    /**
     * The pending job runs in the job service with its own JobInfo: it announces itself (show=true), rewrites the
     * file through the muxer's metadata edit while the HDR10 removal is on (a new file takes the recording's place,
     * with its bytes) and leaves it as it was while it is off, and ends with show=false.
     */
    private static byte[] read(Uri uri) throws Exception {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /**
     * Runs the job directly, not through the scheduler. It dates the file back, starts the
     * service, waits for its worker thread, and then requires the following: the modification time
     * changed exactly when rewrite is true, no meta*.tmp file is left in the cache, the content is
     * byte for byte unchanged, and there are two save broadcasts.
     */
    private static void runJob(MainActivity activity, JobInfo job, Uri uri, boolean rewrite) throws Exception {
        Application app = activity.getApplication();
        byte[] recorded = read(uri);
        // The entry's file is dated back, so that a write through the resolver shows.
        try (android.os.ParcelFileDescriptor fd = app.getContentResolver().openFileDescriptor(uri, "r")) {
            // /proc/self/fd/N names the file behind the open descriptor; 1,000,000 ms is far in
            // the past, so any write moves the time.
            assertTrue(new File("/proc/self/fd/" + fd.getFd()).setLastModified(1_000_000L));
        }
        int sent = shadowOf(app).getBroadcastIntents().size();
        // Built with the job's own id and extras, as the scheduler would hand them to the service.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
        MCJobService service = Robolectric.buildService(MCJobService.class).create().get();
        assertTrue(service.onStartJob(params));
        // onStartJob returning true means the work continues on another thread; joining threads
        // named MCJobService for up to 20 s waits for it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("MCJobService")) t.join(20000);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        try (android.os.ParcelFileDescriptor fd = app.getContentResolver().openFileDescriptor(uri, "r")) {
            assertEquals(rewrite, new File("/proc/self/fd/" + fd.getFd()).lastModified() != 1_000_000L);
        }
        assertEquals(0, app.getCacheDir().list((dir, name) -> name.startsWith("meta") && name.endsWith(".tmp")).length);
        assertArrayEquals(recorded, read(uri));
        // Only broadcasts sent since this run began count, filtered to the metadata save action.
        List<Intent> saves = shadowOf(app).getBroadcastIntents().subList(sent, shadowOf(app).getBroadcastIntents().size()).stream()
                .filter(i -> "com.brivirio.mcpro24fps.fragment.metadata.save".equals(i.getAction())).collect(Collectors.toList());
        assertEquals(2, saves.size());
        assertTrue(saves.get(0).getBooleanExtra("show", false));
        assertFalse(saves.get(1).getBooleanExtra("show", true));
        assertEquals(job.getId(), saves.get(1).getIntExtra("id", -1));
    }

    @Test
    public void whileARecordingRunsItsTimerCountsOnThePanelAndTheOverlayShows() throws Exception {
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;
        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);

        assertEquals(View.VISIBLE, screen.recordPanel.getVisibility());
        assertEquals(View.VISIBLE, screen.recordingOverlay.getVisibility());
        // Polls for up to 10 s until the timer reads one second.
        for (int i = 0; i < 1000 && !"00:01".contentEquals(screen.leftRecordButton.getText()); i++) {
            Thread.sleep(10);
        }
        assertEquals("00:01", screen.leftRecordButton.getText().toString());
        assertEquals("00:01", screen.rightRecordButton.getText().toString());

        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        shadowOf(screen.cameraThread.getLooper()).idleFor(Duration.ofMillis(500));
        StartApp.settle(activity);
        assertEquals(View.GONE, screen.recordPanel.getVisibility());
        assertEquals(View.GONE, screen.recordingOverlay.getVisibility());
    }

    @Test
    public void twoRecordingsEachWriteTheirVideoAndMicrophoneSamplesTheirGyroLogAndTheirOwnMetadataJob() throws Exception {
        MainActivity activity = startScreen();
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int[] ids = new int[2];
        Uri[] files = new Uri[2];
        for (int take = 0; take < 2; take++) {
            // The next recording starts a moment later: its name (the time to the second) is another.
            while (take > 0 && activity.cameraFragment.createFileName().equals(activity.cameraFragment.currentFileName)) {
                Thread.sleep(50);
            }
            CameraActivity screen = record(activity, take + 1);
            files[take] = screen.recordingUri;
            byte[] video = read(screen.recordingUri);
            int frames = 0;
            int voice = 0;
            // Matches 0,0,0,1, any byte, then 7,7,7, skipping byte 4, which holds the frame index.
            for (int i = 0; i + 7 < video.length; i++) {
                if (video[i] == 0 && video[i + 1] == 0 && video[i + 2] == 0 && video[i + 3] == 1 && video[i + 5] == 7 && video[i + 6] == 7 && video[i + 7] == 7) {
                    frames++;
                }
            }
            for (byte b : video) {
                if (b == VOICE) {
                    voice++;
                }
            }
            assertEquals(10, frames);
            // Every byte but the 80 frame bytes must be VOICE, so microphone samples fill the rest
            // of what is read.
            assertEquals(video.length - 80, voice);
            assertTrue(voice > 0);
            // The level meters' peaks: each 16-bit sample of the microphone is 0x5555.
            assertEquals(0x5555 / 32768f, screen.leftSample, 1e-6f);
            assertEquals(0x5555 / 32768f, screen.rightSample, 1e-6f);

            File gcsv = new File(screen.settings.recordingsDir(), screen.currentFileName + ".gcsv");
            List<String> lines = Files.readAllLines(gcsv.toPath());
            // After the header, the first frame's row and a row for each of the 40 gyroscope events: its time
            // from the first frame, its rates and the accelerometer's values.
            List<String> rows = lines.subList(lines.indexOf("t,gx,gy,gz,ax,ay,az") + 1, lines.size());
            // 41 rows are 1 for the first frame plus 10 frames × 4 gyroscope events.
            assertEquals(41, rows.size());
            for (String row : rows) {
                // Gyroscope rates are written with six decimals and accelerometer values with
                // five.
                assertTrue(row, row.endsWith(",0.500000,-0.250000,0.125000,0.00000,9.81000,0.00000"));
            }

            ids[take] = screen.notificationId;
            JobInfo job = scheduler.getPendingJob(ids[take]);
            assertNotNull(job);
            PersistableBundle extras = job.getExtras();
            assertEquals(screen.recordingUri.toString(), extras.getString("uri"));
            assertTrue(extras.getBoolean("USE_RESOLVER_PROVIDER"));
            assertEquals("hevc", extras.getString("mCodec"));
            assertEquals(30, extras.getInt("mFPS"));
            // Take 0 reads 1 from the preferences; the toggle below makes take 1 read 0, and only
            // take 0 is expected to be rewritten.
            assertEquals(1 - take, extras.getInt("mRemoveHDR10"));
            assertEquals(1, extras.getInt("META_DESQUEEZE_TYPE"));
            // 1.33f widened to double differs from 1.33 by about 4e-8, well inside the 1e-6
            // tolerance.
            assertEquals(1.33, extras.getDouble("mDesqueeze"), 1e-6);
            assertTrue(extras.getBoolean("checkSlowDown"));
            assertEquals(2, extras.getInt("mSlowDown"));
            assertEquals(0, extras.getInt("gyroFormat"));
            runJob(activity, job, screen.recordingUri, take == 0);
            // Between the recordings the user turns the HDR10 removal off.
            screen.cameraSettings.toggleRemoveHdr10();
        }
        assertNotEquals(files[0], files[1]);
        assertTrue(read(files[0]).length > 80 && read(files[1]).length > 80);
        assertNotEquals(ids[0], ids[1]);
        // runJob calls the service directly, so the scheduler still lists both jobs.
        assertEquals(2, scheduler.getAllPendingJobs().size());
    }

    @Test
    @Config(shadows = RangeMuxer.class)
    public void theChosenColourRangeReachesTheMuxersEdit() throws Exception {
        MainActivity activity = startScreen();
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Full gives the edit the full range (1), Ltd the limited one (0), whatever the encoder reported.
        int[] ranges = {R.id.range_full, R.id.range_limited};
        for (int take = 0; take < 2; take++) {
            while (take > 0 && activity.cameraFragment.createFileName().equals(activity.cameraFragment.currentFileName)) {
                Thread.sleep(50);
            }
            // Clicked before the record press, so this take uses the chosen range.
            activity.findViewById(ranges[take]).performClick();
            CameraActivity screen = record(activity, take + 1);
            RangeMuxer.range = -2;
            // The HDR10 removal preference stays on here, so both jobs are expected to rewrite the
            // file.
            runJob(activity, scheduler.getPendingJob(screen.notificationId), screen.recordingUri, true);
            assertEquals(1 - take, RangeMuxer.range);
        }
    }
}
