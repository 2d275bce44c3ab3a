/*
 * Opens the RAW player from the first RAW row of the file list, after archiving a PCM recording.
 * It then drives the player's controls with synthetic touches and clicks. player() builds that
 * path and checks that the clip has 24 frames, so frame n sits at n/24 s on the playback clock.
 * The tests cover scrubbing with the seek bar and with the long-press frame ruler. They also cover
 * the purchase gate in front of unlock, warp, LUT and Convert, the reload of a saved LUT when the
 * player starts, and the folder picker's answer reaching the conversion sheet.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import lv.brivirio.rawplayer.PlayerActivity;
import lv.brivirio.rawplayer.RawPlayerConfig;
import unnamed.PurchaseDialog;

/** The RAW player's seek, its licensed controls and Convert, opened from a RAW row of the file list. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    @After
    public void back() {
        // The file list type is a static field, so it is put back to 0 after every test and the
        // next test does not start filtered.
        CameraActivity.fileListFileType = 0;
    }

    private static PlayerActivity player() throws Exception {
        return player(StartApp.recordingScreen());
    }

    private static PlayerActivity player(CameraActivity screen) throws Exception {
        // Archiving first gives the list a RAW row. Clicking that row starts the player intent,
        // which play turns into a running PlayerActivity.
        RawArchiveTest.archive(screen, RawArchiveTest.pcm());
        RawArchiveTest.rawRows(screen).get(0).performClick();
        PlayerActivity player = RawArchiveTest.play(shadowOf(screen.activity).getNextStartedActivity()).get();
        // The position checks depend on this length: the last frame index is 23, and a frame's
        // time is index / 24.
        assertEquals(24, player.totalFrames);
        return player;
    }

    /**
     * Measures and lays out the view at the given width and 100 px high. A touch x then maps to a
     * fraction of the width; an unlaid view would have width 0.
     */
    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 100);
    }

    private static void touch(View view, int action, long at, float x) {
        // All events of one gesture share down time t and are stamped at ms later. y is fixed at
        // 50, the vertical middle of the 100 px layout.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, x, 50, 0));
    }

    @Test
    public void theSeekBarAndTheFrameRulerMoveThePositionAndAScrubPausesAndResumes() throws Exception {
        PlayerActivity player = player();
        // Playback is started first, so that the pause on touch and the resume on release can both
        // be seen.
        player.btnPlay.performClick();
        assertTrue(player.playbackClock.playing);

        // The bar's ends are the first and the last frame; its middle is half the last frame's time.
        View bar = player.seekBar;
        layout(bar, 800);
        // x 800 on an 800 px bar is the right end, frame 23. Touching down pauses playback.
        touch(bar, MotionEvent.ACTION_DOWN, 0, 800);
        assertFalse(player.playbackClock.playing);
        assertEquals(23, player.frameIndex);
        assertEquals(23 / 24.0, player.playbackClock.getPosition(), 1e-9);
        // x 0 is the left end, frame 0.
        touch(bar, MotionEvent.ACTION_MOVE, 20, 0);
        assertEquals(0, player.frameIndex);
        // x 400 is half of frame 23's time, 11.5/24 s, and the bar lands on frame 11. Releasing
        // resumes, because the clock was playing before the touch.
        touch(bar, MotionEvent.ACTION_UP, 40, 400);
        assertEquals(11, player.frameIndex);
        assertEquals(11 / 24.0, player.playbackClock.getPosition(), 1e-9);
        assertTrue(player.playbackClock.playing);
    }

    /** Goes on from a touch down at x: moves by dx and lets go without a fling; the frame the ruler settles on. */
    private static int drag(PlayerActivity player, float x, float dx) {
        // The second move repeats the same x 480 ms later. The velocity at release is therefore
        // zero, and the ruler settles without a fling.
        touch(player.frameSlider, MotionEvent.ACTION_MOVE, 20, x + dx);
        touch(player.frameSlider, MotionEvent.ACTION_MOVE, 500, x + dx);
        touch(player.frameSlider, MotionEvent.ACTION_UP, 520, x + dx);
        // The ruler's value can be fractional; rounding gives the frame it settled on.
        return (int) Math.round(player.frameSlider.value);
    }

    @Test
    public void aLongPressOnPlayShowsTheFrameRulerItsDragsSeekToItsFramesAndPlayOrTheSheetLeavesIt() throws Exception {
        PlayerActivity player = player();
        assertEquals(View.GONE, player.frameSlider.getVisibility());
        player.btnPlay.performClick();
        // performLongClick returns true only when a long-click listener consumed the press.
        assertTrue(player.btnPlay.performLongClick());
        assertEquals(View.VISIBLE, player.frameSlider.getVisibility());
        assertTrue(player.btnPlay.checked);
        assertTrue(player.playbackClock.playing);

        // A drag pauses, lands on the ruler's frame (time and the paused picture with it) and resumes.
        layout(player.frameSlider, 800);
        // The touch down alone pauses. The exact frame a drag reaches depends on the ruler's
        // scale, so the test checks only how its results relate.
        touch(player.frameSlider, MotionEvent.ACTION_DOWN, 0, 600);
        assertFalse(player.playbackClock.playing);
        int first = drag(player, 600, -80);
        assertTrue(String.valueOf(first), first > 0);
        assertEquals(first, player.frameIndex);
        assertEquals(first / 24.0, player.playbackClock.getPosition(), 1e-9);
        assertTrue(player.playbackClock.playing);

        // Paused, a drag back lands on an earlier frame, which the renderer holds.
        player.btnPlay.performClick();
        touch(player.frameSlider, MotionEvent.ACTION_DOWN, 0, 300);
        int second = drag(player, 300, 40);
        // Only the order relative to the first drag's frame is asserted.
        assertTrue(second + " " + first, second < first);
        assertEquals(second, player.frameIndex);
        assertEquals(second, player.renderer.fixedFrame);
        assertEquals(second / 24.0, player.playbackClock.getPosition(), 1e-9);
        assertFalse(player.playbackClock.playing);

        // Another long press leaves seek mode; so does the conversion sheet.
        player.btnPlay.performLongClick();
        assertEquals(View.GONE, player.frameSlider.getVisibility());
        assertFalse(player.btnPlay.checked);
        player.btnPlay.performLongClick();
        assertEquals(View.VISIBLE, player.frameSlider.getVisibility());
        // Without rights MP4 opens no sheet and the ruler stays; with them it shows the sheet, which leaves seek mode.
        player.btnConvert.performClick();
        assertEquals(View.VISIBLE, player.frameSlider.getVisibility());
        // The sheet is shown directly, past the gate, to check that showing it leaves seek mode.
        player.convSheet.show();
        assertTrue(player.convSheet.sheetShown);
        assertEquals(View.GONE, player.frameSlider.getVisibility());
        assertFalse(player.btnPlay.checked);
    }

    @Test
    public void withoutALicenceDngWarpAndLutOpenThePurchaseOfferAndChangeNothing() throws Exception {
        PlayerActivity player = player();
        assertFalse(player.licensed);
        // As on a device with RAW output, where purchases are offered.
        RawPlayerConfig.setPremiumOffered(true);
        boolean warp = player.warpOn;
        PurchaseDialog shown = null;
        // Each control must show a new PurchaseDialog. On the first round shown is null, and later
        // rounds compare against the previous dialog, so a click that reuses or opens nothing
        // fails.
        for (View control : new View[] {player.btnUnlock, player.btnWarp, player.btnLut}) {
            control.performClick();
            assertNotSame(shown, PurchaseDialog.instance);
            shown = PurchaseDialog.instance;
            assertTrue(shown.dialog.isShowing());
            // Dismissing leaves no dialog showing before the next control is clicked.
            shown.dialog.dismiss();
        }
        // After all three clicks nothing changed: the warp flag and its stored key, the decode
        // thread and the LUT state are as before.
        assertEquals(warp, player.warpOn);
        assertFalse(player.getSharedPreferences("rp_settings", 0).contains("rp_view_warp"));
        assertNull(player.decodeThread);
        assertFalse(player.lutAvailable);
        // Drains every activity started for a result, until the queue returns null, and checks
        // that none used request code 109.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(player).getNextStartedActivityForResult()) != null; )
            assertNotEquals(109, started.requestCode);
        assertFalse(player.licensed);
    }

    @Test
    public void theSavedLutIsReadAgainWhenThePlayerOpens() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        File cube = new File(screen.activity.getCacheDir(), "look.cube");
        StringBuilder text = new StringBuilder("TITLE \"look\"\nLUT_3D_SIZE 2\n");
        // A size-2 cube has 8 entries, with red changing fastest: r = i & 1, g = (i >> 1) & 1, b =
        // i >> 2. For example, i = 6 writes "0 1 1".
        for (int i = 0; i < 8; i++) text.append(i & 1).append(' ').append(i >> 1 & 1).append(' ').append(i >> 2).append('\n');
        try (FileOutputStream out = new FileOutputStream(cube)) {
            out.write(text.toString().getBytes(StandardCharsets.US_ASCII));
        }
        // commit writes synchronously, so the URI and the on flag are stored before the player
        // opens and reads them.
        screen.activity.getSharedPreferences("rp_settings", 0).edit()
                .putString("rp_view_lut_uri", Uri.fromFile(cube).toString()).putBoolean("rp_view_lut_on", true).commit();

        PlayerActivity player = player(screen);
        // The LUT is read on a thread named rp-lut. Joining every thread of that name, for up to
        // 10 s each, waits for the read, and idling the main looper then applies its result.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("rp-lut")) t.join(10_000);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(player.lutAvailable);
        assertTrue(player.lutEnabled);
        assertEquals("look.cube", player.lutName);
        assertTrue(player.btnLut.checked);
    }

    @Test
    public void convertOpensThePlayersSheetOnlyPastTheLicenceGate() throws Exception {
        PlayerActivity player = player();
        // Convert is shown and enabled even without a licence; the gate acts only on the click.
        assertEquals(View.VISIBLE, player.btnConvert.getVisibility());
        assertTrue(player.btnConvert.isEnabled());

        // No store on this device: the "no store" answer, no sheet.
        player.btnConvert.performClick();
        assertFalse(player.convSheet.sheetShown);
        assertEquals(player.getString(lv.brivirio.rawplayer.R.string.no_store), player.messageView.getText().toString());

        // With the offer on, the purchase dialog instead of the sheet; nothing is queued or started.
        RawPlayerConfig.setPremiumOffered(true);
        player.btnConvert.performClick();
        // PurchaseDialog.instance is static and is set by the click.
        assertTrue(PurchaseDialog.instance.dialog.isShowing());
        assertFalse(player.convSheet.sheetShown);
        assertFalse(player.btnConvert.isSelected());
        // No conversion service was started.
        assertNull(shadowOf(player).getNextStartedService());
        // ConvManager may never have been created; either null or no pending work passes.
        assertTrue(unnamed.ConvManager.instance == null || !unnamed.ConvManager.instance.hasWork());
    }

    @Test
    public void theSheetsFolderPickerAnswerComesBackToThePlayersSheet() throws Exception {
        PlayerActivity player = player();
        // Asking from the sheet's host starts the tree picker from the player itself, with request
        // code 107.
        player.convSheet.host.chooseDestination();
        // peek leaves the request queued, and receiveResult uses its intent to find the request
        // code to answer.
        ShadowActivity.IntentForResult picker = shadowOf(player).peekNextStartedActivityForResult();
        assertEquals(107, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies");
        shadowOf(player).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        ShadowLooper.idleMainLooper();
        // The answer sets the sheet's tree URI and its destination "tree", and the URI is stored
        // under rp_conv_tree.
        assertEquals(tree, player.convSheet.s.treeUri);
        assertEquals("tree", player.convSheet.s.dest);
        assertEquals(tree.toString(), player.getSharedPreferences("rp_settings", 0).getString("rp_conv_tree", null));
        // Unlicensed, the answer does not open the sheet.
        assertFalse(player.convSheet.sheetShown);
    }
}
