/*
 * Fills either the app's media store folder or a granted SD-card folder with videos, a photo and a
 * RAW archive. It then opens the browser, switches tabs and reads each row's name and details from
 * fixed child positions. The browser does its listing and loading on background workers and posts
 * results to the UI, so rows() pumps those queues before the rows are read. Deleting goes through
 * the confirmation dialog's positive listener. The test then checks the provider's names or the
 * media store and re-reads the rows. @After clears the static storage choice so one test's SD card
 * does not leak into the next.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The file browser from the start: the Files button, its storage buttons and three tabs, and deleting a video from its row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileListJobsTest {

    /** A file put into the media store as the app puts its recordings there (DCIM/mcpro24fps), holding the bytes. */
    static Uri media(CameraActivity screen, String name, String extension, byte[] data) throws Exception {
        // The entry is made as the app makes its own, then filled through the resolver.
        // HostMediaProvider's query reports the size of the file written here.
        Uri uri = screen.insertMediaUriInDirectory(screen.context, CameraActivity.outputFolder, Environment.DIRECTORY_DCIM, name, extension, 0);
        try (OutputStream out = screen.context.getContentResolver().openOutputStream(uri)) {
            out.write(data);
        }
        return uri;
    }

    /** The names of the media store's entries in DCIM/mcpro24fps, and the bytes of each. */
    static Map<String, byte[]> mediaFiles() throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        // The Files collection covers videos, photos and archives in one query. Its selection
        // needs the trailing slash that HostMediaProvider adds on insert.
        Uri collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(collection, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME},
                MediaStore.MediaColumns.RELATIVE_PATH + " = ?", new String[]{"DCIM/mcpro24fps/"}, null)) {
            while (cursor.moveToNext()) {
                // The LinkedHashMap keeps the query's order, which a later assertion compares as a
                // list.
                try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(collection, cursor.getLong(0)))) {
                    files.put(cursor.getString(1), in.readAllBytes());
                }
            }
        }
        return files;
    }

    /** A copy of a media store entry's bytes as a file, for the readers that take one. */
    static File mediaCopy(String name) throws Exception {
        // Passing the name as the temp file's suffix keeps its extension, e.g. "media123a.mp4" for
        // "a.mp4".
        File copy = File.createTempFile("media", name);
        java.nio.file.Files.write(copy.toPath(), mediaFiles().get(name));
        return copy;
    }

    /** Lets the listing, the rows' loaders on the list's worker and the UI posts run, then returns the rows. */
    static List<ViewGroup> rows(CameraActivity screen) throws Exception {
        // Two passes, because work in one queue posts more to another. Each pass waits on an empty
        // task on the background executor, runs the main looper, runs the settings' background
        // looper if it exists, and runs the main looper again for what those posted.
        for (int i = 0; i < 2; i++) {
            CameraActivity.backgroundExecutor.executor.submit(() -> { }).get();
            ShadowLooper.idleMainLooper();
            if (screen.settings.backgroundThread != null) {
                shadowOf(screen.settings.backgroundThread.getLooper()).idle();
            }
            ShadowLooper.idleMainLooper();
        }
        List<ViewGroup> rows = new ArrayList<>();
        // Each direct child of the list container is one row.
        for (int i = 0; i < screen.fileListContainer.getChildCount(); i++) {
            rows.add((ViewGroup) screen.fileListContainer.getChildAt(i));
        }
        return rows;
    }

    /** The names the Files button's list shows on a tab (0 videos, 1 photos, 2 RAW). */
    static List<String> listed(CameraActivity screen, int tab) throws Exception {
        // The default tab is loaded before the requested tab is clicked, so the second rows() call
        // returns that tab's listing.
        screen.rootView.findViewById(R.id.files_button).performClick();
        rows(screen);
        (tab == 0 ? screen.videoTab : tab == 1 ? screen.imageTab : screen.fileTab).performClick();
        return names(rows(screen));
    }

    private static TextView detail(ViewGroup row, int index) {
        // A row's last child holds its text lines; index 1 is the second line. names() reads the
        // last line of that same group.
        return (TextView) ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(index);
    }

    static List<String> names(List<ViewGroup> rows) {
        List<String> names = new ArrayList<>();
        for (ViewGroup row : rows) {
            ViewGroup details = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
            names.add(((TextView) details.getChildAt(details.getChildCount() - 1)).getText().toString());
        }
        return names;
    }

    static byte[] jpeg() {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A blank 40x30 bitmap compressed at quality 90; these are the dimensions the photo row
        // reports.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        return photo.toByteArray();
    }

    /** A document provider whose granted folder holds two videos, a photo and a RAW archive; a file has no children. */
    public static class TreeProvider extends QueryOnlyProvider {
        /**
         * A mutable list, so a deleteDocument call can remove a name; the assertions compare its
         * order.
         */
        final List<String> names = new ArrayList<>(List.of("t.mp4", "u.mp4", "t.jpg", "t.mcpro24fps.zip"));

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the DCIM folder's id returns rows. Each row fills four values in order (id,
            // name, size 4096, modification time in ms), so it fits a projection of exactly those
            // four columns.
            if (DocumentsContract.getDocumentId(uri).equals("1234-ABCD:DCIM")) {
                for (String name : names) {
                    cursor.addRow(new Object[]{"1234-ABCD:DCIM/" + name, name, 4096L, 1_700_000_000_000L});
                }
            }
            return cursor;
        }

        /** A video is the MP4 VideoRowTest makes, the photo a 40x30 JPEG, the archive zeros. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The name is the id without the folder prefix, e.g. "1234-ABCD:DCIM/t.mp4" gives
            // "t.mp4".
            String name = DocumentsContract.getDocumentId(uri).substring("1234-ABCD:DCIM/".length());
            try {
                File file = File.createTempFile("document", name);
                java.nio.file.Files.write(file.toPath(), name.endsWith(".mp4") ? VideoRowTest.mp4() : name.endsWith(".jpg") ? jpeg() : new byte[4096]);
                // Every open writes a new temp file with the type's content and returns it
                // read-write.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so an IOException is rethrown as
                // one.
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // The document to delete comes in the "uri" extra, and its name is removed from the
            // list. Other methods are ignored and null is returned.
            if ("android:deleteDocument".equals(method)) {
                names.remove(DocumentsContract.getDocumentId(extras.getParcelable("uri")).substring("1234-ABCD:DCIM/".length()));
            }
            return null;
        }
    }

    /** An SD card 1234-ABCD whose DCIM folder is granted and served by the TreeProvider. */
    static TreeProvider sdCard(CameraActivity screen) {
        // The tree's authority matches the one the provider is registered under below, so queries
        // on the tree reach the TreeProvider.
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.tree", "1234-ABCD:DCIM");
        // The persisted read grant and a mounted removable volume with the same uuid make the
        // browser offer a second storage button, tagged "tree".
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shadowOf(screen.context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("1234-ABCD",
                new File("/storage/1234-ABCD"), "SD card", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
                .setIsPrimary(false).setIsRemovable(true).setFsUuid("1234-ABCD").build());
        return Robolectric.setupContentProvider(TreeProvider.class, "test.tree");
    }

    @After
    public void noStorageChosen() {
        // storageDir is static, so the folder a test chose would otherwise stay chosen for the
        // next test.
        CameraActivity.storageDir = null;
    }

    @Test
    public void eachTabOfAGrantedFolderListsItsFilesOnceAndDeletingAVideoLeavesTheOthersOnce() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        TreeProvider provider = sdCard(screen);

        screen.rootView.findViewById(R.id.files_button).performClick();
        ViewGroup storage = (ViewGroup) screen.tabsStorageView;
        rows(screen);
        // Two storage buttons: the built-in one, selected at first, and the granted tree.
        assertEquals(2, storage.getChildCount());
        assertTrue(storage.getChildAt(0).isSelected());
        assertEquals("tree", storage.getChildAt(1).getTag());
        storage.getChildAt(1).performClick();
        assertTrue(storage.getChildAt(1).isSelected() && !storage.getChildAt(0).isSelected());
        rows(screen);
        screen.imageTab.performClick();
        List<ViewGroup> photos = rows(screen);
        assertEquals(List.of("t.jpg"), names(photos));
        // A photo's second line is its dimensions, three spaces and the formatted size. The size
        // is the 4096 the provider reports, not the JPEG's length.
        assertEquals("40x30   " + screen.formatFileSize(4096L), detail(photos.get(0), 1).getText().toString());
        assertNotNull(((ImageView) photos.get(0).getChildAt(2)).getDrawable());
        screen.fileTab.performClick();
        List<ViewGroup> archives = rows(screen);
        assertEquals(List.of("t.mcpro24fps.zip"), names(archives));
        assertEquals(screen.formatFileSize(4096L), detail(archives.get(0), 1).getText().toString());
        screen.videoTab.performClick();
        List<ViewGroup> videos = rows(screen);
        assertEquals(List.of("t.mp4", "u.mp4"), names(videos));
        // The video's second line shows the 64x48 frame size of VideoRowTest's MP4.
        assertEquals("64x48", detail(videos.get(0), 1).getText().toString());
        assertNotNull(((ImageView) videos.get(0).getChildAt(2)).getDrawable());

        // The row's second child opens the confirmation dialog; nothing is removed before it is
        // answered.
        videos.get(0).getChildAt(1).performClick();
        unnamed.AlertDialog question = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("t.mp4", "u.mp4", "t.jpg", "t.mcpro24fps.zip"), provider.names);
        // The stored listener is called directly, as if the positive button were pressed.
        question.controller.buttonListeners[0].onClick(question, DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("u.mp4", "t.jpg", "t.mcpro24fps.zip"), provider.names);
        // Re-reading the rows shows only the remaining video on the video tab.
        assertEquals(List.of("u.mp4"), names(rows(screen)));
    }

    @Test
    public void eachTabOfTheFilesButtonListsItsFilesOnceWithThumbnailAndInfoAndDeletingAVideoLeavesTheOthersOnce() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        // All four entries exist before the browser opens, so the first listing already has them.
        media(screen, "a", "mp4", VideoRowTest.mp4());
        media(screen, "b", "mp4", VideoRowTest.mp4());
        byte[] photo = jpeg();
        media(screen, "p", "jpg", photo);
        media(screen, "r", "mcpro24fps.zip", new byte[2048]);

        screen.rootView.findViewById(R.id.files_button).performClick();
        rows(screen);
        screen.videoTab.performClick();
        List<ViewGroup> videos = rows(screen);
        assertTrue(screen.videoTab.isActivated());
        assertEquals(List.of("a.mp4", "b.mp4"), names(videos));
        assertEquals("64x48", detail(videos.get(0), 1).getText().toString());
        assertEquals("24", detail(videos.get(0), 2).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) videos.get(0).getChildAt(2)).getDrawable()).getBitmap());

        screen.imageTab.performClick();
        List<ViewGroup> photos = rows(screen);
        assertEquals(List.of("p.jpg"), names(photos));
        assertEquals("40x30   " + screen.formatFileSize(photo.length), detail(photos.get(0), 1).getText().toString());
        assertNotNull(((ImageView) photos.get(0).getChildAt(2)).getDrawable());

        screen.fileTab.performClick();
        List<ViewGroup> archives = rows(screen);
        assertEquals(List.of("r.mcpro24fps.zip"), names(archives));
        assertEquals(screen.formatFileSize(2048L), detail(archives.get(0), 1).getText().toString());

        screen.videoTab.performClick();
        // The second video row is b.mp4, which the media store still holds until the dialog is
        // answered.
        rows(screen).get(1).getChildAt(1).performClick();
        unnamed.AlertDialog question = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(mediaFiles().containsKey("b.mp4"));
        question.controller.buttonListeners[0].onClick(question, DialogInterface.BUTTON_POSITIVE);

        // The other three entries remain in insertion order, and HostMediaProvider's delete also
        // removed b.mp4's file.
        assertEquals(List.of("a.mp4", "p.jpg", "r.mcpro24fps.zip"), new ArrayList<>(mediaFiles().keySet()));
        assertEquals(List.of("a.mp4"), names(rows(screen)));
    }
}
