/*
 * Exercises the camera screen's recordings browser under Robolectric. The tests cover deleting a
 * recording through UriSaveTask, the confirm dialog that guards deletion, a tap on a listed video
 * that starts an activity carrying a view intent, and opening the file tab from a launch intent's
 * rp_fm extras. Recordings are made either as plain files under DCIM/mcpro24fps, which are then
 * shared through FileProvider, or as media store rows. rows waits for the background listing and
 * then the main looper before it reads the panel's children.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    /**
     * Builds and sets up MainActivity with the given launch intent (null for a plain launch) and
     * returns the settings controller of its camera fragment.
     */
    private static CameraSettingsController screen(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().cameraFragment.settings;
    }

    /**
     * Creates an empty file in the public DCIM/mcpro24fps folder. If createNewFile returns false,
     * for example because the name is already taken, the test fails, so each test passes its own
     * name.
     */
    private static File recording(String name) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mcpro24fps");
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    /** A recording in the device's media store (DCIM/mcpro24fps), where the app puts its recordings under scoped storage. */
    private static Uri media(String name) throws IOException {
        lv.brivirio.mcpro24fps.StartApp.hostStorage();
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name);
        // The MIME type comes from the text after the last dot: "tap.mp4" looks up "mp4", and
        // "done.mcpro24fps.zip" looks up "zip".
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE,
                android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1)));
        values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/mcpro24fps");
        // The row is inserted into the external volume's Files collection; the tap test therefore
        // compares only the id, since the listed URI may name another collection.
        Uri uri = resolver.insert(android.provider.MediaStore.Files.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL), values);
        // Writes 16 zero bytes so that the entry has content and a non-zero size.
        try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
            out.write(new byte[16]);
        }
        return uri;
    }

    /** Waits for FileListTask's listing and returns the rows it put in the panel. */
    private static List<LinearLayout> rows(CameraSettingsController controller) throws Exception {
        // Waits for a no-op task on the background executor and then idles the main looper, so
        // that whatever the listing posted back to the main thread has run before the panel is
        // read.
        CameraActivity.backgroundExecutor.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        List<LinearLayout> rows = new ArrayList<>();
        for (int i = 0; i < controller.activity.fileListContainer.getChildCount(); i++) {
            rows.add((LinearLayout) controller.activity.fileListContainer.getChildAt(i));
        }
        return rows;
    }

    private static String name(LinearLayout row) {
        // The name is the fourth child of the row's fourth child, so this index path must match
        // the row layout that FileListTask builds.
        return ((TextView) ((ViewGroup) row.getChildAt(3)).getChildAt(3)).getText().toString();
    }

    @Test
    public void deletingARecordingRemovesItsFileAndHidesTheProgress() throws IOException {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        File file = recording("take.mp4");
        Uri uri = FileProvider.getUriForFile(app, file, app.getPackageName() + ".provider");
        // The URI shows the provider's root name for the DCIM folder followed by the path inside
        // it.
        assertEquals("content://lv.brivirio.mcpro24fps.provider/dcim/mcpro24fps/take.mp4", uri.toString());
        LinearLayout progress = new LinearLayout(app);

        // Called with run() on the test thread, so the file and progress checks right after it
        // need no waiting.
        new UriSaveTask(controller, app, uri, false, file.getName(), "video/*", progress).run();

        assertFalse(file.exists());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void deleteAsksFirstAndKeepsTheFileWhenCancelled() throws IOException {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        File file = recording("keep.mp4");
        Uri uri = FileProvider.getUriForFile(app, file, app.getPackageName() + ".provider");

        // The click is made with a null view; a confirmation dialog is expected to appear rather
        // than an immediate delete.
        new ConfirmDialogClickListener(controller, app, uri, "video/*", new LinearLayout(app)).onClick(null);

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling stands for the user backing out; the file must still exist afterwards.
        dialog.cancel();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());
    }

    @Test
    public void aTapOnAListedVideoSendsItToOtherApps() throws Exception {
        Uri uri = media("tap.mp4");
        CameraSettingsController controller = screen(null);
        // fileListFileType is static, so every test that lists files sets it explicitly rather
        // than inheriting it from an earlier test.
        CameraActivity.fileListFileType = 0;
        controller.showFilesList();
        LinearLayout row = rows(controller).get(0);

        // performClick runs the row's click listener synchronously on this thread.
        row.performClick();

        // The started activity carries the view intent in EXTRA_INTENT, as a chooser intent does;
        // getNextStartedActivity also takes it off the shadow's queue.
        Intent view = shadowOf(controller.activity.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The video tab lists the entry under the media store's video collection.
        assertEquals(android.content.ContentUris.parseId(uri), android.content.ContentUris.parseId(view.getData()));
        assertEquals("video/*", view.getType());
    }

    @Test
    public void theLauncherOpensTheNotificationsTabWithItsFiles() throws Exception {
        // One zip and one mp4 are stored; the file tab is expected to list only the zip.
        media("done.mcpro24fps.zip");
        media("other.mp4");
        CameraActivity.fileListFileType = 0;
        // The extras name the tab to open, one file with its URI, and parallel lists of names and
        // URIs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("rp_fm_tab", "raw").putExtra("rp_fm_name", "a").putExtra("rp_fm_uri", "content://x/a")
                .putStringArrayListExtra("rp_fm_names", new ArrayList<>(Arrays.asList("a", "b")))
                .putStringArrayListExtra("rp_fm_uris", new ArrayList<>(Arrays.asList("content://x/a", "")));
        CameraSettingsController controller = screen(intent);
        List<LinearLayout> rows = rows(controller);

        // The "raw" tab extra wins over fileListFileType set to 0 above: the panel opens with
        // fileTab active and videoTab not.
        assertEquals(View.VISIBLE, controller.activity.fileListPanel.getVisibility());
        assertTrue(controller.activity.fileTab.isActivated());
        assertFalse(controller.activity.videoTab.isActivated());
        assertEquals(1, rows.size());
        assertEquals("done.mcpro24fps.zip", name(rows.get(0)));
        assertEquals(null, CameraSettingsController.pendingShare);
        // The launch leaves a UriCollector as lastRequest, holding the names and the parsed URIs
        // from the extras.
        UriCollector request = (UriCollector) controller.lastRequest;
        assertEquals(Integer.valueOf(2), request.key);
        assertEquals(Arrays.asList("a", "b"), request.names);
        assertEquals(Arrays.asList(Uri.parse("content://x/a"), null), request.uris);
    }
}
