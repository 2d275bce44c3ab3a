/*
 * Exercises conversion in several stages: opening files and the licence gate in ConvActivity, the
 * ConvManager queue running under ConvService with its notifications and cancel actions, and the
 * service's startup rollback of a journal left by another process. Static singletons are cleared
 * before each test. Worker threads are joined by name, then the main looper is idled so their
 * posted results run.
 */
package lv.brivirio.rawplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppRuntimeUtils;
import unnamed.ArchiveOpenTask;
import unnamed.ConvJobJournal;
import unnamed.ConvManager;
import unnamed.ExportJob;
import unnamed.LicenseVerifier;
import unnamed.MediaSource;
import unnamed.Settings;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    private static final String RUN = "lv.brivirio.rawplayer.action.CONV_RUN";
    private static final String CANCEL = "lv.brivirio.rawplayer.action.CONV_CANCEL";

    private Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        // Both fields are static, so clearing them makes each test start with no manager and no
        // runtime state.
        ConvManager.instance = null;
        AppRuntimeUtils.state = null;
    }

    private Uri clip(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), new byte[]{'M', 'C', 'P', 'R', 0, 1, 2, 3});
        return Uri.fromFile(file);
    }

    private MediaSource source(String name) throws Exception {
        MediaSource source = new MediaSource();
        source.uri = clip(name);
        return source;
    }

    /**
     * Waits up to 20 s for every live thread with exactly this name. If no such thread exists, it
     * returns at once.
     */
    private static void join(String thread) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(thread)) t.join(20000);
        }
    }

    private ConvService startService(Intent run) {
        // Creates the service with the given intent and delivers one start command with flags 0
        // and start id 1.
        return Robolectric.buildService(ConvService.class, run).create().startCommand(0, 1).get();
    }

    @Test
    public void theSheetProbesTheFirstFileAndWithoutRightsTheGateCloses() throws Exception {
        Uri a = clip("a.mcpro");
        Intent intent = new Intent(app, ConvActivity.class)
                .putParcelableArrayListExtra("rp_conv_uris", new ArrayList<>(Arrays.asList(a, a, clip("b.mcpro"))))
                .putStringArrayListExtra("rp_conv_names", new ArrayList<>(Arrays.asList("a.mcpro", "dup", "b.mcpro")))
                .putExtra("dir_name", "Conv");
        ConvActivity probed = Robolectric.buildActivity(ConvActivity.class, intent).setup().get();
        // The repeated uri is dropped along with its name "dup". The first occurrence is kept, so
        // two files remain, in order.
        assertEquals(Arrays.asList(a, Uri.fromFile(new File(app.getFilesDir(), "b.mcpro"))), probed.uris);
        assertEquals(Arrays.asList("a.mcpro", "b.mcpro"), probed.names);
        // The probe runs on "rp-conv-fm". Joining it and idling the main looper lets its result
        // reach the screen before the checks.
        join("rp-conv-fm");
        ShadowLooper.idleMainLooper();
        // The file is no archive, so the probe parses nothing: the screen says so and closes.
        assertEquals("Could not open the archive", ShadowToast.getTextOfLatestToast());
        assertTrue(probed.isFinishing());
        assertNull(probed.parcelFd);

        // A parsed probe without rights: with the offer on (a device with RAW output), the gate opens the purchase dialog, not the sheet.
        RawPlayerConfig.setPremiumOffered(true);
        Bundle loaded = new Bundle();
        loaded.putString("json", "{\"ok\":1,\"fps\":24,\"width\":64,\"height\":48,\"audio\":\"WAV\"}");
        JSONObject probe = ConvActivity.parseResult(loaded);
        synchronized (LicenseVerifier.class) { // holds the screen's own probe before its gate
            ConvActivity gated = Robolectric.buildActivity(ConvActivity.class, intent).setup().get();
            int menu = ConvActivity.menuState(gated);
            assertEquals(1, menu);
            // The task is built by hand and run synchronously on the test thread. It gets the
            // parsed probe, this screen's rights check and the menu state read above.
            new ArchiveOpenTask(gated, null, probe, null, Settings.load(gated), null,
                    RawVideoExport.checkRights(gated), menu).run();
            assertSame(probe, gated.probeInfo);
            assertFalse(gated.hasAccess);
            assertFalse(gated.controller.sheetShown);
            assertTrue(gated.awaitingAccess);
            assertTrue(unnamed.PurchaseDialog.instance.dialog.isShowing());
        }
        // This join happens after the lock is released, so the screen's own probe thread can end
        // before the next test.
        join("rp-conv-fm");
    }

    @Test
    public void aQueuedJobRunsOnItsThreadUnderTheServiceAndEndsWithTheResultNotification() throws Exception {
        ConvManager manager = ConvManager.get(app);
        ExportJob job;
        ConvService service;
        synchronized (manager) { // the job cannot finish before the service is up
            // Enqueuing requests a start of ConvService with the RUN action. Robolectric records
            // that request without starting the service.
            job = manager.enqueue(source("clip.mcpro"));
            Intent run = shadowOf(app).getNextStartedService();
            assertEquals(RUN, run.getAction());
            assertEquals(ConvService.class.getName(), run.getComponent().getClassName());
            // Starting the service by hand attaches it to the manager and puts it in the
            // foreground, with a progress notification naming the clip.
            service = startService(run);
            assertSame(service, manager.service);
            assertTrue(service.foregroundActive);
            Notification progress = shadowOf(service).getLastForegroundNotification();
            assertEquals("rp_conv", progress.getChannelId());
            assertTrue(progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("clip"));
            assertSame(job, manager.getCurrent());
        }
        // The job thread is named "rp-conv-" plus the job id. It is joined only after the lock
        // above is released.
        join("rp-conv-" + job.jobId);
        ShadowLooper.idleMainLooper();

        // The export's open refuses without a licence; the job fails and the service stops.
        assertEquals(-2, job.state);
        assertEquals(3, job.status);
        assertSame(job, manager.getHistory().get(0));
        Notification result = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(1920008192 + job.jobId);
        assertEquals("rp_conv_result", result.getChannelId());
        assertEquals("Conversion failed: clip.mcpro", result.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertFalse(service.foregroundActive);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(manager.hasWork());
    }

    @Test
    public void cancelActionsCancelOneQueuedJobOrAll() throws Exception {
        ConvManager manager = ConvManager.get(app);
        ExportJob first;
        ExportJob second;
        ExportJob third;
        synchronized (manager) { // keeps the first job current
            first = manager.enqueue(source("a.mcpro"));
            second = manager.enqueue(source("b.mcpro"));
            third = manager.enqueue(source("c.mcpro"));
            ConvService service = startService(shadowOf(app).getNextStartedService());
            // While jobs are queued, the progress notification has two actions. The first cancels
            // the current job by id, and the second cancels the rest.
            Notification.Action[] actions = shadowOf(service).getLastForegroundNotification().actions;
            assertEquals(2, actions.length);
            Intent cancelCurrent = shadowOf(actions[0].actionIntent).getSavedIntent();
            assertEquals(CANCEL, cancelCurrent.getAction());
            assertEquals(first.jobId, cancelCurrent.getIntExtra("rp_job", -1));

            // Cancelling the waiting second job by id gives it status 4 and state -6, and leaves
            // the third job untouched.
            service.onStartCommand(new Intent(app, ConvService.class).setAction(CANCEL)
                    .putExtra("rp_job", second.jobId), 0, 2);
            assertEquals(4, second.status);
            assertEquals(-6, second.state);
            assertEquals(0, third.status);
            service.onStartCommand(shadowOf(actions[1].actionIntent).getSavedIntent(), 0, 3);
            assertEquals(4, third.status);
            assertEquals(1, first.phase);
            // History lists the newest job first, and the cancelled job posts no result
            // notification.
            assertEquals(Arrays.asList(third, second), manager.getHistory());
            assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1920008192 + second.jobId));
        }
        join("rp-conv-" + first.jobId);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aJournalLeftByAKilledRunIsRolledBackOnTheNextStart() throws Exception {
        // mkdirs must create the folder, so it cannot exist from an earlier run.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Conv/clip");
        assertTrue(folder.mkdirs());
        File frame = new File(folder, "clip_000000.dng");
        Files.write(frame.toPath(), new byte[]{'I', 'I', 42, 0});
        // A CinemaDNG export of this process journals the folder it creates, as DownloadExporter does.
        ConvJobJournal.start(app, "", "clip.mcpro").addEntry("k", "fdir", "path", folder.getPath(), "all", true);
        // Creating the service starts the cleanup thread "rp-conv-clean". The journal belongs to
        // this process, so the folder survives.
        Robolectric.buildService(ConvService.class).create();
        join("rp-conv-clean");
        assertTrue(frame.exists()); // a running export of this process is left alone

        // The same journal as an earlier, killed process left it.
        SharedPreferences prefs = app.getSharedPreferences("rp_settings", 0);
        // Setting "proc" to "1" makes the stored journal look like another process left it. commit
        // writes it before the service is created again.
        JSONObject left = new JSONObject(prefs.getString("rp_conv_active", null)).put("proc", "1");
        prefs.edit().putString("rp_conv_active", left.toString()).commit();
        Robolectric.buildService(ConvService.class).create();
        join("rp-conv-clean");
        // This time the journalled folder and its file are deleted, and the journal key is
        // removed.
        assertFalse(frame.exists());
        assertFalse(folder.exists());
        assertFalse(prefs.contains("rp_conv_active"));
    }
}
