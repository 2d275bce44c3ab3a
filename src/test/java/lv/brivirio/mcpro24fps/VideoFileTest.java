/*
 * Robolectric tests of the recording path: one recording's MP4 ends up as a media store entry, and
 * a metadata job is scheduled for its URI, while a media store that answers no query keeps a
 * recording from starting. startScreen grants the camera permission only, registers pass-through
 * HEVC and AVC encoders, builds and settles the activity, and keeps its controller in screenHost.
 * closeScreen tears that controller down after each test, so every test must call startScreen
 * first.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class VideoFileTest {
    /**
     * Set only by startScreen; closeScreen dereferences it, so a test that skips startScreen fails
     * with a NullPointerException there.
     */
    private ActivityController<MainActivity> screenHost;

    @After
    public void closeScreen() {
        // Drives the activity back through pause, stop and destroy in the order Android would, so
        // its teardown callbacks run before the next test builds a new one.
        screenHost.pause().stop().destroy();
    }

    /** A media store that makes no entry. */
    public static class Refusing extends QueryOnlyProvider {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }
    }

    private MainActivity startScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // No microphone permission: the recording holds the video alone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);
        StartApp.hostStorage();
        // The stand-in encoder passes each frame through unchanged.
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in));
        // Both HEVC and AVC get the same encoder, so the recording finds one whichever codec the
        // settings choose.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_HEVC, passThrough);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough);
        // setup() takes the activity through create, start and resume before settle lets its
        // posted work run.
        screenHost = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screenHost.get();
        StartApp.settle(activity);
        return activity;
    }

    @Test
    public void aRecordingWritesItsFileInDcimAndHandsItToTheMetadataJob() throws Exception {
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;

        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        assertTrue(screen.isRecording);
        // The camera's frames reach the encoder (its input surface is none here): 10 frames at 30 fps,
        // each through the input buffer the stand-in codec hands back (index 0).
        MediaCodec encoder = screen.encoderA;
        for (int i = 0; i < 10; i++) {
            ByteBuffer input = encoder.getInputBuffer(0);
            input.put(new byte[]{0, 0, 0, 1, (byte) i, 7, 7, 7});
            // Presentation times step by 33,333 µs, from 33,333 µs for frame 0 to 333,330 µs for
            // frame 9, which is about 30 fps; only the first frame is flagged as a key frame, so
            // the stream opens on a sync frame.
            encoder.queueInputBuffer(0, 0, 8, 33_333L * (i + 1), i == 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            StartApp.settle(activity);
        }

        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        // The stop posts work to the camera thread, so its looper is advanced 500 ms before the
        // results are checked.
        shadowOf(screen.cameraThread.getLooper()).idleFor(Duration.ofMillis(500));
        StartApp.settle(activity);

        // The video is the media store's entry in DCIM/mcpro24fps.
        assertEquals(80, FileListJobsTest.mediaFiles().get(screen.currentFileName + ".mp4").length);  // the ten 8-byte frames
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is looked up by the recording's notificationId, so the two must be the same
        // number.
        JobInfo job = scheduler.getPendingJob(screen.notificationId);
        assertNotNull(job);
        assertEquals(screen.recordingUri.toString(), job.getExtras().getString("uri"));
        // muxWriter is null once the recording has stopped and its file is finished.
        assertNull(screen.muxWriter);
        // The listing for page 0 holds exactly this one file.
        assertEquals(java.util.List.of(screen.currentFileName + ".mp4"), FileListJobsTest.listed(screen, 0));
    }

    @Test
    public void noRecordingStartsWhenItsFileCannotBeMade() throws Exception {
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;
        // The media store takes no new entry.
        Robolectric.setupContentProvider(Refusing.class, android.provider.MediaStore.AUTHORITY);

        activity.findViewById(R.id.record_button).performClick();
        StartApp.settle(activity);
        // Both recording flags stay false, and no job of any id is pending, so nothing happens
        // past the failed file creation.
        assertFalse(screen.recording);
        assertFalse(screen.isRecording);
        JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
