package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The file browser from the start: the Files button, its three tabs, and deleting a video from its row's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileListJobsTest {

    static File folder() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mcpro24fps");
        dir.mkdirs();
        return dir;
    }

    /** A video in the recordings folder whose frame the retriever gives at the file list's thumbnail size. */
    static void video(CameraActivity screen, String name, Bitmap frame) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(folder(), name);
        assertTrue(file.createNewFile());
        Uri uri = FileProvider.getUriForFile(app, file, app.getPackageName() + ".provider");
        int thumb = Math.round(Math.min(screen.screenSize.getWidth(), screen.screenSize.getHeight()) * 0.40f);
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(app, uri), -1L, Math.round(thumb * 2.76f), thumb, frame);
    }

    /** Lets the listing, the rows' loaders on the list's worker and the UI posts run, then returns the rows. */
    static List<ViewGroup> rows(CameraActivity screen) throws Exception {
        for (int i = 0; i < 2; i++) {
            CameraActivity.backgroundExecutor.executor.submit(() -> { }).get();
            ShadowLooper.idleMainLooper();
            if (screen.settings.backgroundThread != null) {
                shadowOf(screen.settings.backgroundThread.getLooper()).idle();
            }
            ShadowLooper.idleMainLooper();
        }
        List<ViewGroup> rows = new ArrayList<>();
        for (int i = 0; i < screen.fileListContainer.getChildCount(); i++) {
            rows.add((ViewGroup) screen.fileListContainer.getChildAt(i));
        }
        return rows;
    }

    private static TextView detail(ViewGroup row, int index) {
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

    /** A document provider whose granted folder holds two videos, a photo and a RAW archive; a file has no children. */
    public static class TreeProvider extends QueryOnlyProvider {
        final List<String> names = new ArrayList<>(List.of("t.mp4", "u.mp4", "t.jpg", "t.mcpro24fps.zip"));

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (DocumentsContract.getDocumentId(uri).equals("1234-ABCD:DCIM")) {
                for (String name : names) {
                    cursor.addRow(new Object[]{"1234-ABCD:DCIM/" + name, name, 4096L, 1_700_000_000_000L});
                }
            }
            return cursor;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            if ("android:deleteDocument".equals(method)) {
                names.remove(DocumentsContract.getDocumentId(extras.getParcelable("uri")).substring("1234-ABCD:DCIM/".length()));
            }
            return null;
        }
    }

    @Test
    public void eachTabOfAGrantedFolderListsItsFilesOnceAndDeletingAVideoLeavesTheOthersOnce() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.tree", "1234-ABCD:DCIM");
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        TreeProvider provider = Robolectric.setupContentProvider(TreeProvider.class, "test.tree");

        // The storage button of the volume the folder is on.
        screen.settings.resetPreviewState("1234-ABCD", true);
        rows(screen);
        screen.imageTab.performClick();
        assertEquals(List.of("t.jpg"), names(rows(screen)));
        screen.fileTab.performClick();
        List<ViewGroup> archives = rows(screen);
        assertEquals(List.of("t.mcpro24fps.zip"), names(archives));
        assertEquals(screen.formatFileSize(4096L), detail(archives.get(0), 1).getText().toString());
        screen.videoTab.performClick();
        List<ViewGroup> videos = rows(screen);
        assertEquals(List.of("t.mp4", "u.mp4"), names(videos));

        videos.get(0).getChildAt(1).performClick();
        unnamed.AlertDialog question = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("t.mp4", "u.mp4", "t.jpg", "t.mcpro24fps.zip"), provider.names);
        question.controller.buttonListeners[0].onClick(question, DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("u.mp4", "t.jpg", "t.mcpro24fps.zip"), provider.names);
        assertEquals(List.of("u.mp4"), names(rows(screen)));
    }

    @Test
    public void eachTabOfTheFilesButtonListsItsFilesOnceAndDeletingAVideoLeavesTheOthersOnce() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        Bitmap red = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        video(screen, "a.mp4", red);
        video(screen, "b.mp4", red);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(folder(), "p.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder(), "r.mcpro24fps.zip"))) {
            out.write(new byte[2048]);
        }

        screen.rootView.findViewById(R.id.files_button).performClick();
        rows(screen);
        screen.videoTab.performClick();
        List<ViewGroup> videos = rows(screen);
        assertTrue(screen.videoTab.isActivated());
        assertEquals(List.of("b.mp4", "a.mp4"), names(videos));
        ImageView thumb = (ImageView) ((ViewGroup) ((ViewGroup) videos.get(0).getChildAt(1)).getChildAt(0)).getChildAt(0);
        assertTrue(red.sameAs(((BitmapDrawable) thumb.getDrawable()).getBitmap()));

        screen.imageTab.performClick();
        List<ViewGroup> photos = rows(screen);
        assertEquals(List.of("p.jpg"), names(photos));
        assertEquals("40x30", detail(photos.get(0), 1).getText().toString());

        screen.fileTab.performClick();
        List<ViewGroup> archives = rows(screen);
        assertEquals(List.of("r.mcpro24fps.zip"), names(archives));
        assertEquals(screen.formatFileSize(2048L), detail(archives.get(0), 1).getText().toString());

        screen.videoTab.performClick();
        ViewGroup buttons = (ViewGroup) rows(screen).get(0).getChildAt(0);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        unnamed.AlertDialog question = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(new File(folder(), "b.mp4").exists());
        question.controller.buttonListeners[0].onClick(question, DialogInterface.BUTTON_POSITIVE);

        assertFalse(new File(folder(), "b.mp4").exists());
        assertEquals(List.of("a.mp4"), names(rows(screen)));
    }
}
