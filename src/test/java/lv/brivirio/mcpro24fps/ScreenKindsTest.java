/*
 * Robolectric tests of the file list and the start-up scan for unfinished recordings, in a
 * landscape 800x480 dp configuration with native graphics. The first fills the media store with
 * three videos through FileListJobsTest helpers, selects two rows by long press, and checks that
 * cancelling the delete question keeps everything while confirming removes only the chosen files
 * and ends the selection. PendingVideos stands in as the media store provider: it records each
 * query's selection and arguments and returns two pending rows, and the second test checks that
 * the start scan asks only for this app's pending items and reports only the older one.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Screen steps of the merged action and task classes, started from the views they belong to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenKindsTest {

    @Test
    public void theFilesChosenByALongPressAreDeletedAfterTheQuestionAndTheSelectModeEnds() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        for (String name : new String[]{"a", "b", "c"}) {
            FileListJobsTest.media(screen, name, "mp4", new byte[16]);
        }
        screen.rootView.findViewById(R.id.files_button).performClick();
        // The rows are read once before the video tab is chosen; afterwards the rows are looked up
        // by file name, so the test does not depend on their order.
        FileListJobsTest.rows(screen);
        screen.videoTab.performClick();
        List<ViewGroup> rows = FileListJobsTest.rows(screen);
        List<String> names = FileListJobsTest.names(rows);
        View a = rows.get(names.indexOf("a.mp4"));
        View b = rows.get(names.indexOf("b.mp4"));
        View c = rows.get(names.indexOf("c.mp4"));
        a.performLongClick();
        c.performLongClick();

        screen.rootView.findViewById(R.id.file_delete_selected).performClick();
        unnamed.AlertDialog question = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        // The listener at index 1 is called as the negative button and index 0 as the positive
        // one; calling them directly answers the dialog without drawing it.
        question.controller.buttonListeners[1].onClick(question, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(FileListJobsTest.mediaFiles().containsKey("a.mp4"));
        // Cancelling deletes nothing and keeps both chosen URIs selected for the next try.
        assertEquals(2, screen.settings.selectedUris.size());

        screen.rootView.findViewById(R.id.file_delete_selected).performClick();
        question = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        question.controller.buttonListeners[0].onClick(question, DialogInterface.BUTTON_POSITIVE);

        // Only b.mp4 remains in the store; the rows for a and c are hidden while b stays visible,
        // and the selection is emptied.
        assertEquals(List.of("b.mp4"), new ArrayList<>(FileListJobsTest.mediaFiles().keySet()));
        assertEquals(View.GONE, a.getVisibility());
        assertEquals(View.GONE, c.getVisibility());
        assertEquals(View.VISIBLE, b.getVisibility());
        assertTrue(screen.settings.selectedUris.isEmpty());
    }

    /** The media store's pending videos of the app: one left ten minutes ago, one just started; the selection's values are kept. */
    public static class PendingVideos extends QueryOnlyProvider {
        static final List<String> selections = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query is logged as its selection followed by the joined arguments, so the test
            // sees exactly what the scan asked for.
            selections.add(selection + " " + String.join(",", args));
            MatrixCursor cursor = new MatrixCursor(projection);
            // Row values fill the projection's columns in order; times are seconds since the
            // epoch, so old.mp4 is 600 s old and new.mp4 only 30 s, and only the older one is
            // expected in the report, its 5000 appearing as orphanBytes.
            long now = System.currentTimeMillis() / 1000L;
            cursor.addRow(new Object[]{7L, "old.mp4", 5000L, now - 600L, "DCIM/mcpro24fps/"});
            cursor.addRow(new Object[]{8L, "new.mp4", 100L, now - 30L, "DCIM/mcpro24fps/"});
            return cursor;
        }
    }

    @Test
    public void aRecordingAnEarlierRunLeftPendingIsReportedOnStartAndOneJustStartedIsNot() throws Exception {
        // The provider is registered under MediaStore.AUTHORITY before the screen starts, because
        // the scan runs during start.
        Robolectric.setupContentProvider(PendingVideos.class, MediaStore.AUTHORITY);
        CameraActivity screen = StartApp.recordingScreen();
        // Waiting on an empty task submitted to the same background executor gives the start-up
        // scan time to finish before the asserts.
        CameraActivity.backgroundExecutor.executor.submit(() -> { }).get();

        // Exactly one query is expected, selecting pending items owned by this package with the
        // package name as its only argument.
        assertEquals(List.of("is_pending=1 AND owner_package_name=? " + screen.appContext.getPackageName()), PendingVideos.selections);
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainFragment")) {
            if (item.msg.contains("unfinished recordings found on start")) {
                reports.add(item.msg);
            }
        }
        assertEquals(1, reports.size());
        // The report is logged under tag MainFragment as a RuntimeException's text; the count of 1
        // is old.mp4, which has no metadata job and none waiting.
        assertTrue(reports.get(0), reports.get(0).startsWith("java.lang.RuntimeException: unfinished recordings found on start: 1 (1 without metadata job, 0 waiting for job)"));
        assertTrue(reports.get(0), reports.get(0).contains("orphanBytes=5000"));
    }
}
