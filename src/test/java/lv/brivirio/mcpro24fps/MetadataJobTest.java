/*
 * Runs MCJobService's metadata job end to end on the host. A test builds the job's extras as the
 * camera screen would, starts the job, waits for the worker thread named "MCJobService", then
 * checks the file, the media scanner and the pair of package-scoped save broadcasts: the first
 * with show true when the job begins and the last with show false when it ends, both carrying the
 * job id. The first test also builds MainActivity so its camera screen receives those broadcasts
 * and shows a toast for each one whose id matches its notificationId; the second takes the
 * colour-rewrite path, where the recording is replaced by a newly written file.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Intent;
import android.net.Uri;
import android.os.PersistableBundle;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MetadataJobTest {

    /**
     * Only the metadata save broadcasts, in sending order, among all broadcasts the application
     * has sent.
     */
    private static List<Intent> saves(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.brivirio.mcpro24fps.fragment.metadata.save".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void theJobAnnouncesItselfRunsOnItsThreadAndTheCameraScreenShowsBothBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Building the activity first registers the camera screen, whose notificationId the job id
        // must match for its toasts to show.
        CameraActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get().cameraFragment;
        // Toasts already shown during startup, so the counts below are relative to it.
        int toasts = ShadowToast.shownToastCount();
        File clip = new File(app.getFilesDir(), "clip.mp4");
        byte[] recorded = new byte[4096];
        recorded[7] = 'f';
        Files.write(clip.toPath(), recorded);

        // What the camera screen hands the job: the file, colour, timecode and LUT settings.
        PersistableBundle extras = new PersistableBundle();
        extras.putString("uri", Uri.fromFile(clip).toString());
        extras.putString("mCodec", "hevc");
        extras.putInt("mRemoveHDR10", 0);
        extras.putInt("mRemoveHDR10r", 1);
        extras.putInt("mColorRange", 2);
        extras.putInt("mFPS", 24);
        extras.putBoolean("timecode", true);
        extras.putInt("timecodeHours", 1);
        extras.putInt("timecodeFps", 24);
        extras.putBoolean("add_timecode", true);
        extras.putBoolean("lut", true);
        extras.putInt("lutsize", 2);
        extras.putInt("LUT_POINTS_QTY", 16);
        extras.putString("lutfilename", "look");
        int id = screen.notificationId;
        // The job id is the screen's notificationId, so both broadcasts carry the id the screen
        // listens for.
        JobParameters params = new JobParameters(null, null, id, extras, null, null, 0, false, false, false, null, null, null);

        MCJobService service = Robolectric.buildService(MCJobService.class).create().get();
        // true means the work goes on after onStartJob returns, on another thread, while the
        // opening broadcast has already been sent.
        assertTrue(service.onStartJob(params));
        Intent opening = saves(app).get(0);
        assertEquals("com.brivirio.mcpro24fps.fragment.metadata.save", opening.getAction());
        assertTrue(opening.getBooleanExtra("show", false));
        assertEquals(id, opening.getIntExtra("id", -1));
        assertEquals(app.getPackageName(), opening.getPackage());
        // The worker is found by name among live threads and joined for at most 20 seconds; a
        // thread that has already ended is simply not in the set.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("MCJobService")) t.join(20000);
        }

        // Without a colour rewrite no native edit runs: the file is handed to the media scanner as it was.
        assertTrue(shadowOf(service).getIsJobFinished());
        // The job reports completion without asking to be rescheduled.
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(clip.getPath()));
        assertArrayEquals(recorded, Files.readAllBytes(clip.toPath()));
        List<Intent> sent = saves(app);
        // Exactly two broadcasts: the opening one and the closing one with show false.
        assertEquals(2, sent.size());
        assertFalse(sent.get(1).getBooleanExtra("show", true));
        assertEquals(id, sent.get(1).getIntExtra("id", -1));

        // Delivery to the screen's receiver runs on the main looper, so idling it yields one toast
        // per broadcast, the closing one saying the metadata was saved.
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Recording's metadata saved", ShadowToast.getTextOfLatestToast());
        // A closing broadcast of another screen's job shows nothing.
        app.sendBroadcast(new Intent(sent.get(1)).putExtra("id", id + 1));
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    /**
     * mRemoveHDR10 set to 1 selects the colour rewrite; no activity is built, so only the file,
     * the job state and the broadcasts are checked.
     */
    @Test
    public void aColourRewriteGoesThroughTheMuxersEditAndTheJobEndsWithShowFalse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getFilesDir(), "hdr.mp4");
        byte[] recorded = new byte[4096];
        recorded[7] = 'f';
        Files.write(clip.toPath(), recorded);
        // The file key identifies the file itself rather than its path, so it differs once another
        // file has been moved into the path.
        Object before = Files.readAttributes(clip.toPath(), java.nio.file.attribute.BasicFileAttributes.class).fileKey();

        PersistableBundle extras = new PersistableBundle();
        extras.putString("uri", Uri.fromFile(clip).toString());
        extras.putString("mCodec", "hevc");
        extras.putInt("mRemoveHDR10", 1);
        extras.putInt("mRemoveHDR10r", 1);
        extras.putInt("mColorRange", 2);
        extras.putInt("mFPS", 24);
        // Job id 7 is arbitrary and must reappear in the closing broadcast.
        JobParameters params = new JobParameters(null, null, 7, extras, null, null, 0, false, false, false, null, null, null);
        MCJobService service = Robolectric.buildService(MCJobService.class).create().get();
        assertTrue(service.onStartJob(params));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("MCJobService")) t.join(20000);
        }

        // The edit wrote a new file from the recording, which took the recording's place.
        assertFalse(new File(clip.getPath() + ".lsmash.tmp").exists());
        assertFalse(before.equals(Files.readAttributes(clip.toPath(), java.nio.file.attribute.BasicFileAttributes.class).fileKey()));
        // Same bytes in a new file: the edit changed no content of this input.
        assertArrayEquals(recorded, Files.readAllBytes(clip.toPath()));
        assertTrue(shadowOf(service).getIsJobFinished());
        List<Intent> sent = saves(app);
        assertEquals(2, sent.size());
        assertFalse(sent.get(1).getBooleanExtra("show", true));
        assertEquals(7, sent.get(1).getIntExtra("id", -1));
    }
}
