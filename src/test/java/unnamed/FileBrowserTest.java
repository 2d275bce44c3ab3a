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
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileBrowserTest {

    private static CameraSettingsController screen(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().cameraFragment.settings;
    }

    private static File recording(String name) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mcpro24fps");
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    private static TreeSet<String> listed(File dir) {
        TreeSet<String> names = new TreeSet<>();
        for (File file : dir.listFiles(new MediaFileFilter())) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void eachTabListsOnlyItsRecordingsAndIsRemembered() throws IOException {
        CameraSettingsController controller = screen(null);
        File dir = recording("a.mp4").getParentFile();
        for (String name : new String[]{"b.MOV", "c.jpg", "d.jpeg", "e.mcpro24fps.zip", "f.mcpro24fps.mxf", "g.zip", "h.txt"}) {
            recording(name);
        }
        new File(dir, "folder.mp4").mkdir();

        new FileTypeClickListener(controller, null, false, (byte) 2).onClick(null);
        assertEquals(new TreeSet<>(Arrays.asList("e.mcpro24fps.zip", "f.mcpro24fps.mxf")), listed(dir));
        new FileTypeClickListener(controller, null, false, (byte) 1).onClick(null);
        assertEquals(new TreeSet<>(Arrays.asList("c.jpg", "d.jpeg")), listed(dir));
        new FileTypeClickListener(controller, null, false, (byte) 0).onClick(null);
        assertEquals(new TreeSet<>(Arrays.asList("a.mp4", "b.MOV")), listed(dir));
        assertEquals(Integer.valueOf(0), controller.activity.settingsStore.getIntPref("filelist_filetype", -1));
    }

    @Test
    public void deletingARecordingRemovesItsFileAndHidesTheProgress() throws IOException {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        File file = recording("take.mp4");
        Uri uri = FileProvider.getUriForFile(app, file, app.getPackageName() + ".provider");
        assertEquals("content://lv.brivirio.mcpro24fps.provider/dcim/mcpro24fps/take.mp4", uri.toString());
        LinearLayout progress = new LinearLayout(app);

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

        new ConfirmDialogClickListener(controller, app, uri, "video/*", new LinearLayout(app)).onClick(null);

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());
    }

    @Test
    public void aLongPressSelectsAndTheSelectionGoesToConversion() throws IOException {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        Uri first = FileProvider.getUriForFile(app, recording("1.mcpro24fps.zip"), app.getPackageName() + ".provider");
        Uri second = FileProvider.getUriForFile(app, recording("2.mcpro24fps.zip"), app.getPackageName() + ".provider");

        controller.markItemDone(new LinearLayout(app), "1.mcpro24fps.zip", first);
        controller.markItemDone(new LinearLayout(app), "2.mcpro24fps.zip", second);

        new ItemLongClickListener(controller, first, (byte) 0).onLongClick(null);
        new ClickHandler(controller, second, true, app, (byte) 2).onClick(null);
        assertTrue(controller.dirty2);
        new ClickAction(controller, controller.activity.activity, (byte) 3).onClick(null);

        Intent started = shadowOf(controller.activity.activity).getNextStartedActivity();
        assertEquals("lv.brivirio.rawplayer.ConvActivity", started.getComponent().getClassName());
        assertEquals(Arrays.asList(first, second), started.getParcelableArrayListExtra("rp_conv_uris"));
        assertEquals(Arrays.asList("1.mcpro24fps.zip", "2.mcpro24fps.zip"), started.getStringArrayListExtra("rp_conv_names"));
        assertFalse(controller.dirty2);
        assertTrue(controller.selectedUris.isEmpty());
    }

    @Test
    public void theRowMenuAsksAndThenDeletesTheRecording() throws IOException {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        File file = recording("menu.mp4");
        Uri uri = FileProvider.getUriForFile(app, file, app.getPackageName() + ".provider");
        LinearLayout row = new LinearLayout(app);

        new ItemActionListener(app, uri, row, file, controller, true).onClick(null);
        assertTrue(file.exists());
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.controller.buttonListeners[0].onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE);

        assertFalse(file.exists());
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void aTapOnAVideoSendsItToOtherApps() throws IOException {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = FileProvider.getUriForFile(app, recording("tap.mp4"), app.getPackageName() + ".provider");
        CameraActivity.mediaType = 0;

        new ClickHandler(controller, uri, false, app, (byte) 2).onClick(null);

        Intent view = shadowOf(controller.activity.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void aRawArchiveOpensInThePlayer() throws IOException {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = FileProvider.getUriForFile(app, recording("clip.mcpro24fps.zip"), app.getPackageName() + ".provider");

        assertTrue(controller.openInPlayer(controller.activity.activity, uri, "application/zip"));

        Intent started = shadowOf(controller.activity.activity).getNextStartedActivity();
        assertEquals("lv.brivirio.rawplayer.PlayerActivity", started.getComponent().getClassName());
        assertEquals(uri, started.getData());
    }

    @Test
    public void theLauncherQueuesTheNotificationsTabWithItsFiles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("rp_fm_tab", "raw").putExtra("rp_fm_name", "a").putExtra("rp_fm_uri", "content://x/a")
                .putStringArrayListExtra("rp_fm_names", new ArrayList<>(Arrays.asList("a", "b")))
                .putStringArrayListExtra("rp_fm_uris", new ArrayList<>(Arrays.asList("content://x/a", "")));
        screen(intent);

        UriCollector request = CameraSettingsController.pendingShare;
        assertEquals(Integer.valueOf(2), request.key);
        assertEquals(Arrays.asList("a", "b"), request.names);
        assertEquals(Arrays.asList(Uri.parse("content://x/a"), null), request.uris);
    }
    @Test
    public void aListedVideoShowsAndKeepsItsFrameAsThumbnail() throws IOException {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        File file = recording("thumb.mp4");
        Uri uri = FileProvider.getUriForFile(app, file, app.getPackageName() + ".provider");
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(8, 4, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(android.graphics.Color.RED);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addScaledFrame(
                org.robolectric.shadows.util.DataSource.toDataSource(app, uri), -1L, 80, 40, frame);
        android.widget.ImageView thumb = new android.widget.ImageView(app);
        android.widget.TextView info = new android.widget.TextView(app);
        CameraActivity.mediaType = 0;
        controller.active2 = true;

        new MediaInfoLoader(controller, file, file.getPath(), app.getContentResolver(), uri, info, info, info, app,
                80, 40, thumb, null).run();

        assertTrue(frame.sameAs(((android.graphics.drawable.BitmapDrawable) thumb.getDrawable()).getBitmap()));
        assertTrue(frame.sameAs(controller.activity.thumbnailCache.get(file.getPath())));
    }
}
