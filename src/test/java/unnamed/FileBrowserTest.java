package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;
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
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;

@RunWith(RobolectricTestRunner.class)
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

    /** A video the retriever gives a frame of the size the file list asks for. */
    private static Uri video(CameraSettingsController controller, String name, android.graphics.Bitmap frame) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = FileProvider.getUriForFile(app, recording(name), app.getPackageName() + ".provider");
        android.util.Size screen = controller.activity.screenSize;
        int thumb = Math.round(Math.min(screen.getWidth(), screen.getHeight()) * 0.40f);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addScaledFrame(
                org.robolectric.shadows.util.DataSource.toDataSource(app, uri), -1L, Math.round(thumb * 2.76f), thumb, frame);
        return uri;
    }

    /** Waits for FileListTask's listing and returns the rows it put in the panel. */
    private static List<LinearLayout> rows(CameraSettingsController controller) throws Exception {
        CameraActivity.backgroundExecutor.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        List<LinearLayout> rows = new ArrayList<>();
        for (int i = 0; i < controller.activity.fileListContainer.getChildCount(); i++) {
            rows.add((LinearLayout) controller.activity.fileListContainer.getChildAt(i));
        }
        return rows;
    }

    private static String name(LinearLayout row) {
        return ((TextView) ((ViewGroup) row.getChildAt(2)).getChildAt(4)).getText().toString();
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
    public void aLongPressSelectsAndTheSelectionGoesToConversion() throws Exception {
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        Uri first = FileProvider.getUriForFile(app, recording("1.mcpro24fps.zip"), app.getPackageName() + ".provider");
        Uri second = FileProvider.getUriForFile(app, recording("2.mcpro24fps.zip"), app.getPackageName() + ".provider");
        CameraActivity.fileListFileType = 2;
        controller.showFilesList();
        List<LinearLayout> rows = rows(controller);

        rows.get(0).performLongClick();
        rows.get(1).performClick();
        assertTrue(controller.dirty2);
        controller.activity.rootView.findViewById(lv.brivirio.mcpro24fps.R.id.file_convert).performClick();

        Intent started = shadowOf(controller.activity.activity).getNextStartedActivity();
        assertEquals("lv.brivirio.rawplayer.ConvActivity", started.getComponent().getClassName());
        assertEquals(new TreeSet<>(Arrays.asList(first, second)), new TreeSet<>(started.<Uri>getParcelableArrayListExtra("rp_conv_uris")));
        assertEquals(new TreeSet<>(Arrays.asList("1.mcpro24fps.zip", "2.mcpro24fps.zip")), new TreeSet<>(started.getStringArrayListExtra("rp_conv_names")));
        assertFalse(controller.dirty2);
        assertTrue(controller.selectedUris.isEmpty());
    }

    @Test
    public void theRowMenuAsksAndThenDeletesTheRecording() throws Exception {
        CameraSettingsController controller = screen(null);
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(8, 4, android.graphics.Bitmap.Config.ARGB_8888);
        video(controller, "menu.mp4", frame);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mcpro24fps/menu.mp4");
        CameraActivity.fileListFileType = 0;
        controller.showFilesList();
        LinearLayout row = rows(controller).get(0);
        ViewGroup buttons = (ViewGroup) row.getChildAt(0);

        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        assertTrue(file.exists());
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.controller.buttonListeners[0].onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE);

        assertFalse(file.exists());
        assertEquals(View.GONE, row.getVisibility());
        assertTrue(rows(controller).isEmpty());
    }

    @Test
    public void aTapOnAListedVideoSendsItToOtherAppsAndItsFrameIsTheThumbnail() throws Exception {
        CameraSettingsController controller = screen(null);
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(8, 4, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(android.graphics.Color.RED);
        Uri uri = video(controller, "tap.mp4", frame);
        CameraActivity.fileListFileType = 0;
        controller.showFilesList();
        LinearLayout row = rows(controller).get(0);

        ImageView thumb = (ImageView) ((ViewGroup) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getChildAt(0);
        assertTrue(frame.sameAs(((android.graphics.drawable.BitmapDrawable) thumb.getDrawable()).getBitmap()));
        row.performClick();

        Intent view = shadowOf(controller.activity.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void aTapOnAListedRawArchiveOpensItInThePlayer() throws Exception {
        MediaCodecInfo.CodecProfileLevel hdr10 = new MediaCodecInfo.CodecProfileLevel();
        hdr10.profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10;
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_HEVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("hevc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{hdr10})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        CameraSettingsController controller = screen(null);
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = FileProvider.getUriForFile(app, recording("clip.mcpro24fps.zip"), app.getPackageName() + ".provider");
        CameraActivity.fileListFileType = 2;
        controller.showFilesList();

        rows(controller).get(0).performClick();

        Intent started = shadowOf(controller.activity.activity).getNextStartedActivity();
        assertEquals("lv.brivirio.rawplayer.PlayerActivity", started.getComponent().getClassName());
        assertEquals(uri, started.getData());
    }

    @Test
    public void theLauncherOpensTheNotificationsTabWithItsFiles() throws Exception {
        recording("done.mcpro24fps.zip");
        recording("other.mp4");
        CameraActivity.fileListFileType = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("rp_fm_tab", "raw").putExtra("rp_fm_name", "a").putExtra("rp_fm_uri", "content://x/a")
                .putStringArrayListExtra("rp_fm_names", new ArrayList<>(Arrays.asList("a", "b")))
                .putStringArrayListExtra("rp_fm_uris", new ArrayList<>(Arrays.asList("content://x/a", "")));
        CameraSettingsController controller = screen(intent);
        List<LinearLayout> rows = rows(controller);

        assertEquals(View.VISIBLE, controller.activity.fileListPanel.getVisibility());
        assertTrue(controller.activity.fileTab.isActivated());
        assertFalse(controller.activity.videoTab.isActivated());
        assertEquals(1, rows.size());
        assertEquals("done.mcpro24fps.zip", name(rows.get(0)));
        assertEquals(null, CameraSettingsController.pendingShare);
        UriCollector request = (UriCollector) controller.lastRequest;
        assertEquals(Integer.valueOf(2), request.key);
        assertEquals(Arrays.asList("a", "b"), request.names);
        assertEquals(Arrays.asList(Uri.parse("content://x/a"), null), request.uris);
    }
}
