/*
 * Builds a small RAW recording archive in memory, a zip of 24 stored one-IFD DNG frames of 64x48
 * and a 0.1 s WAV, and hands it to the file list. One test follows a row's tap through the
 * player's playback, seeking, EV ruler and teardown; the other follows a long-press convert to the
 * licence gate with the offer off and then on. rawRows switches the static file-type tab to RAW,
 * which the @After method sets back.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import lv.brivirio.rawplayer.ConvActivity;
import lv.brivirio.rawplayer.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class RawArchiveTest {

    @After
    public void videoTabBack() {
        // fileListFileType is static and outlives the test, so the RAW tab chosen by rawRows is
        // undone here.
        CameraActivity.fileListFileType = 0;
    }

    /** A DNG of one IFD: full-resolution image of the size, CinemaDNG FrameRate 24/1. */
    private static byte[] dng(int width, int height) {
        // 70 bytes: an 8-byte header, a 2-byte entry count, four 12-byte entries (48), a 4-byte
        // next-IFD offset ending at 62, then the 8-byte rational that tag 51044 points to at
        // offset 62.
        ByteBuffer b = ByteBuffer.allocate(70).order(ByteOrder.LITTLE_ENDIAN);
        // 'II' marks little-endian, 42 is the TIFF magic, 8 is the first IFD's offset and 4 its
        // entry count.
        b.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) 4);
        // Each row is tag, type and value; type 4 is a LONG held inline, while the frame-rate tag
        // is type 10, a signed rational too big for the 4-byte value field, so its value is the
        // offset 62.
        int[][] tags = {{254, 4, 0}, {256, 4, width}, {257, 4, height}, {51044, 10, 62}};
        for (int[] t : tags) b.putShort((short) t[0]).putShort((short) t[1]).putInt(1).putInt(t[2]);
        // A zero next-IFD offset ends the chain, then 24 and 1 fill the rational at 62, giving 24
        // fps.
        return b.putInt(0).putInt(24).putInt(1).array();
    }

    /** A 48 kHz 16-bit stereo WAV of the PCM. */
    private static byte[] wav(byte[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 4 for the form type, 24 for the
        // fmt chunk and 8 for the data header, 36 plus the samples.
        b.putInt(0x46464952).putInt(36 + pcm.length).putInt(0x45564157);
        // Format 1 (PCM), 2 channels, 48000 Hz, byte rate 48000 × 4 = 192000, block align 4 bytes
        // per frame, 16 bits per sample.
        b.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 2).putInt(48000).putInt(192000)
                .putShort((short) 4).putShort((short) 16);
        return b.putInt(0x61746164).putInt(pcm.length).put(pcm).array();
    }

    private static void stored(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(data);
        // A STORED entry must have size, compressed size and CRC set before putNextEntry, which
        // otherwise throws; with them the bytes go in uncompressed.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCompressedSize(data.length);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /** A RAW recording as the file list finds it: 24 frames of 64x48 (1 s) and 0.1 s of sound. */
    static void archive(CameraActivity screen, byte[] pcm) throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(file)) {
            for (int i = 0; i < 24; i++) {
                stored(zip, String.format("clip_%08d.dng", i), dng(64, 48));
            }
            stored(zip, "clip.wav", wav(pcm));
        }
        // The bytes go to FileListJobsTest.media under the base name clip with the mcpro24fps.zip
        // suffix.
        FileListJobsTest.media(screen, "clip", "mcpro24fps.zip", file.toByteArray());
    }

    static byte[] pcm() {
        // 4800 frames × 2 channels × 2 bytes = 19200 bytes, 0.1 s at 48 kHz; the i × 7 pattern
        // makes a misplaced byte show in the comparison.
        byte[] pcm = new byte[4800 * 4];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i * 7);
        return pcm;
    }

    /** The RAW tab of the file list, once its rows and their info are in. */
    static List<LinearLayout> rawRows(CameraActivity screen) throws Exception {
        // Type 2 is the RAW tab, set before showFilesList so the list opens on it.
        CameraActivity.fileListFileType = 2;
        screen.settings.showFilesList();
        List<LinearLayout> rows = new ArrayList<>();
        for (ViewGroup row : FileListJobsTest.rows(screen)) {
            rows.add((LinearLayout) row);
        }
        return rows;
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The player on the file list's intent, once its open is done. */
    static ActivityController<PlayerActivity> play(Intent open) throws InterruptedException {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, open).setup();
        // openThread may be null when nothing opens in the background; the join is capped at 5 s,
        // then the main looper is drained so results posted by the open are applied.
        Thread opening = controller.get().openThread;
        if (opening != null) opening.join(5000);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void aRawRowShowsItsThumbnailAndInfoAndATapPlaysItInThePlayerUntilItCloses() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        byte[] pcm = pcm();
        archive(screen, pcm);
        LinearLayout row = rawRows(screen).get(0);

        ImageView thumb = (ImageView) row.getChildAt(2);
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // Cross-multiplied so the check holds at any thumbnail scale without integer division: a
        // 32x24 bitmap gives 64 × 24 = 48 × 32 = 1536.
        assertEquals(64 * shown.getHeight(), 48 * shown.getWidth());
        List<String> info = texts(row, new ArrayList<>());
        assertTrue(info.toString(), info.stream().anyMatch(t -> t.startsWith("64x48   ")));
        assertTrue(info.toString(), info.contains("24 " + screen.activity.getString(R.string.text_info_fps)));

        row.performClick();
        Intent open = shadowOf(screen.activity).getNextStartedActivity();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Registered before the player is built, since playback already runs during setup; only
        // the first pcm.length bytes are kept.
        ShadowAudioTrack.addAudioDataListener((track, data, audioFormat) -> {
            if (played.size() < pcm.length) played.write(data, 0, data.length);
        });
        ActivityController<PlayerActivity> controller = play(open);
        PlayerActivity player = controller.get();

        assertEquals(24, player.totalFrames);
        assertEquals(64, player.mediaInfo.getInt("width"));
        assertEquals(48, player.mediaInfo.getInt("height"));
        assertEquals(View.GONE, player.progressPanel.getVisibility());
        // It played on its own: the clock ran to the last frame's time, the player stopped there and went
        // back to the start, and the sound's frames were read from the archive into the audio track.
        assertFalse(player.playbackClock.playing);
        // The last frame, index 23, starts at 23/24 ≈ 0.958 s, so the clock reached at least that
        // far.
        assertTrue(player.playbackClock.lastPosition >= 23 / 24.0);
        assertEquals(0.0, player.playbackClock.getPosition(), 0.0);
        // copyOf drops bytes written beyond the first 19200 and pads with zeros if fewer came.
        assertArrayEquals(pcm, Arrays.copyOf(played.toByteArray(), pcm.length));

        // Played again, a seek lands on the frame of its time; the EV ruler sets the look.
        player.btnPlay.performClick();
        assertTrue(player.playbackClock.playing);
        player.seekTo(0.5);
        // 0.5 s × 24 fps = frame 12.
        assertEquals(12, player.frameIndex);
        assertEquals(0.5, player.playbackClock.getPosition(), 1e-9);
        player.btnEv.performClick();
        player.evSlider.listener.onPositionChanged(500);
        assertEquals("+1.00 EV", player.btnEv.badge);

        controller.pause().stop().destroy();
        assertEquals(0L, player.nativeHandle);
        assertNull(player.mediaFd);
    }

    @Test
    public void convertFromTheFileListProbesTheArchiveAndStopsAtTheLicenceGate() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        archive(screen, pcm());
        LinearLayout row = rawRows(screen).get(0);
        row.performLongClick();
        screen.rootView.findViewById(R.id.file_convert).performClick();
        Intent convert = shadowOf(screen.activity).getNextStartedActivity();

        ConvActivity conv = Robolectric.buildActivity(ConvActivity.class, convert).setup().get();
        // The probe runs on threads named rp-conv-fm; each is joined for up to 20 s so probeInfo
        // is filled before the looper is drained.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("rp-conv-fm")) t.join(20000);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(64, conv.probeInfo.getInt("width"));
        assertEquals(1, conv.probeInfo.getInt("audioKind"));
        assertFalse(conv.hasAccess);
        assertFalse(conv.controller.sheetShown);
        assertTrue(conv.isFinishing());

        // With the offer on (as on a device with RAW output) the gate opens the purchase dialog instead.
        lv.brivirio.rawplayer.RawPlayerConfig.setPremiumOffered(true);
        // A second ConvActivity on the same intent repeats the probe with the offer on.
        ConvActivity offered = Robolectric.buildActivity(ConvActivity.class, convert).setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("rp-conv-fm")) t.join(20000);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(offered.awaitingAccess);
        assertTrue(unnamed.PurchaseDialog.instance.dialog.isShowing());
        assertFalse(offered.controller.sheetShown);
        // Nothing is queued or started unpaid.
        assertTrue(unnamed.ConvManager.instance == null || !unnamed.ConvManager.instance.hasWork());
        assertNull(shadowOf(conv).getNextStartedService());
        assertNull(shadowOf(offered).getNextStartedService());
    }
}
