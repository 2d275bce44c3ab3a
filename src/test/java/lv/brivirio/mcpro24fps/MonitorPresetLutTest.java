/*
 * Drives the camera screen of MainActivity through its own buttons, wheels and dialogs and checks
 * the histogram and waveform overlays, the recording range legend, tone and panel presets, and LUT
 * export. start launches the activity with the camera permission and keeps its controller, which
 * the After method pauses, stops and destroys, so each test ends with its screen torn down even
 * when it restarts one. Work the clicks post is run by idling the main looper or by
 * StartApp.settle, and work elsewhere is awaited by polling with short sleeps and a cap. With no
 * GPU on this host, frames are built as RGBA buffers and handed straight to FrameAnalyzer. Static
 * state such as the histogram type and the current preset outlives a screen, so tests set or reset
 * it explicitly.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FrameAnalyzer;
import unnamed.Prefs;
import unnamed.RecorderState;

/** The monitoring overlays, the presets and the LUT export, each reached from the camera screen's own controls. */
@RunWith(RobolectricTestRunner.class)
public class MonitorPresetLutTest {

    /**
     * The running activity's controller; a test that restarts the screen or launches with other
     * permissions replaces it, so the After method always closes the last one.
     */
    private ActivityController<MainActivity> screenHost;

    private CameraActivity start() {
        // launch returns the controller of the started MainActivity; its cameraFragment is the
        // screen under test.
        screenHost = StartApp.launch(Manifest.permission.CAMERA);
        return screenHost.get().cameraFragment;
    }

    @After
    public void closeScreen() {
        screenHost.pause().stop().destroy();
    }

    private static void click(CameraActivity screen, int id) {
        screen.rootView.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    /** Presses the Hist button until the histogram type is the one asked (the type stays from an earlier screen). */
    private static void histogramType(CameraActivity screen, int type) {
        // histogramMode is static and may be null; comparing through Integer.equals reads null as
        // a different type. At most five presses, so a type the button never reaches ends in the
        // assertion failing rather than a hang.
        for (int i = 0; i < 5 && !Integer.valueOf(type).equals(CameraActivity.histogramMode); i++) {
            click(screen, R.id.histogram_cycle);
        }
        assertEquals(type, screen.histogramView.type);
    }

    /** The histogram view shows, laid out at a size it draws in. */
    private static void assertShownAtASize(CameraActivity screen) {
        // Advances the main looper's clock by 100 ms so posted layout and visibility changes take
        // effect.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.histogramView.getVisibility());
        assertTrue(screen.histogramView.getWidth() > 0 && screen.histogramView.getHeight() > 0);
    }

    /** A frame of one grey level as the GPU read-back hands it on (RGBA at the read-back size). */
    private static ByteBuffer frame(int level) {
        Size size = RecorderState.previewSize;
        // Four bytes per pixel: a 320 x 240 read-back size gives 307,200 bytes.
        ByteBuffer frame = ByteBuffer.allocateDirect(size.getWidth() * size.getHeight() * 4);
        while (frame.hasRemaining()) {
            // Each pass writes one whole RGBA pixel and the capacity is a multiple of four, so the
            // loop ends exactly at the limit.
            frame.put((byte) level).put((byte) level).put((byte) level).put((byte) 255);
        }
        // flip sets the limit at the end of the written data and the position back to 0, so the
        // analyser reads from the first pixel.
        frame.flip();
        return frame;
    }

    /** The pixels of the drawn histogram view that are lit (red channel above 200) in the columns from..to, below the clip marks. */
    private static int lit(Bitmap drawn, int from, int to) {
        int count = 0;
        for (int x = from; x < to; x++) {
            // Scanning starts at half the height, so anything drawn in the upper half is not
            // counted.
            for (int y = drawn.getHeight() / 2; y < drawn.getHeight(); y++) {
                count += Color.red(drawn.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        return count;
    }

    /** Hands the frame to FrameAnalyzer, past the view's 83 ms between histograms, and draws the view until its left tenth only (or its right tenth only) is lit. */
    private static Bitmap analysed(CameraActivity screen, ByteBuffer frame, boolean left) throws InterruptedException {
        HistogramView view = screen.histogramView;
        // Integer division: a 415-pixel-wide view gives 41-pixel edge strips.
        int tenth = view.getWidth() / 10;
        // Sleeping past the spacing lets this frame be taken rather than skipped as too soon after
        // the last one.
        Thread.sleep(100);
        // run is called directly on the test thread with the histogram view as its only target;
        // the loop below idles the main looper so anything posted there reaches the view.
        new FrameAnalyzer(frame, new WeakReference<>(view), new WeakReference<>(null), new WeakReference<>(null), true, false, false).run();
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Polls every 20 ms for up to 10 seconds; when time runs out the last drawing is returned
        // anyway and the caller's assertions decide.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            // Erased each round so a stale drawing cannot satisfy the check.
            drawn.eraseColor(Color.TRANSPARENT);
            view.draw(new Canvas(drawn));
            // With left true the left strip must be lit and the right one dark; with left false,
            // the reverse.
            if ((lit(drawn, 0, tenth) > 0) == left && (lit(drawn, view.getWidth() - tenth, view.getWidth()) > 0) != left) {
                break;
            }
        }
        return drawn;
    }

    /** The first view of the kind (and, for a button, with the text) under the group. */
    private static <T extends View> T find(View view, Class<T> kind, String text) {
        // A null text matches any view of the kind; with a text the view is cast to TextView, so a
        // text is only passed with Button. contentEquals compares the characters of any
        // CharSequence, such as a styled button label.
        if (kind.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return kind.cast(view);
        }
        // Depth-first in child order, so the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing matches; callers then fail on the call they make on it.
        return null;
    }

    /** Presses the shown dialog's button with the text. */
    private static void answer(MainActivity activity, String button) {
        // The latest dialog is taken to be the one the preceding click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), Button.class, button).performClick();
        StartApp.settle(activity);
    }

    /** The card whose note is the name, once the list shows it. */
    private static View card(CameraActivity screen, String name) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds, settling the activity between rounds so the
        // list can rebind; null if the card never appears.
        for (int i = 0; i < 200; i++) {
            for (int c = 0; c < screen.presetList.getChildCount(); c++) {
                View card = screen.presetList.getChildAt(c);
                if (((TextView) card.findViewById(R.id.preset_note)).getText().toString().equals(name)) {
                    return card;
                }
            }
            Thread.sleep(50);
            StartApp.settle(screen.mainActivity);
        }
        return null;
    }

    /**
     * Type 3 selects the waveform: histogramMode becomes 1 and the waveform view is the histogram
     * view itself.
     */
    @Test
    public void theHistogramButtonTurnsOnTheWaveformThatAReadBackFrameFills() throws Exception {
        CameraActivity screen = start();
        histogramType(screen, 3);
        assertShownAtASize(screen);
        assertEquals(1, RecorderState.histogramMode);
        assertSame(screen.histogramView, screen.waveformView);

        // The frame as the GPU read-back hands it on (RGBA at the read-back size): the left half
        // black, the right half white. This host has no GPU, so the frame is handed over here.
        Size size = RecorderState.previewSize;
        ByteBuffer frame = ByteBuffer.allocateDirect(size.getWidth() * size.getHeight() * 4);
        for (int y = 0; y < size.getHeight(); y++) {
            for (int x = 0; x < size.getWidth(); x++) {
                // Columns left of the middle are black, the rest white: with a width of 320, x 0
                // to 159 get 0 and x 160 on get 255.
                byte v = x < size.getWidth() / 2 ? 0 : (byte) 255;
                frame.put(v).put(v).put(v).put((byte) 255);
            }
        }
        frame.flip();
        // Zeroing the last time lets the analyser take this frame at once.
        RecorderState.lastHistogramTime = 0;
        // Cleared so the polling below sees only the bitmap built from this frame.
        screen.histogramView.waveformBitmap = null;
        new FrameAnalyzer(frame, new WeakReference<>(screen.histogramView), new WeakReference<>(null), new WeakReference<>(null), true, false, false).run();
        // Polled for up to 500 rounds of 20 ms, 10 seconds, until the analysis sets a new bitmap.
        for (int i = 0; i < 500 && screen.histogramView.waveformBitmap == null; i++) {
            Thread.sleep(20);
        }
        Bitmap waveform = screen.histogramView.waveformBitmap;
        // One waveform column per frame column.
        assertEquals(size.getWidth(), waveform.getWidth());
        // Black columns light a low row (y 127) and leave the top row clear; white columns light
        // the top row (y 0) and leave row 127 clear.
        assertEquals(255, Color.alpha(waveform.getPixel(10, 127)));
        assertEquals(0, Color.alpha(waveform.getPixel(10, 0)));
        assertEquals(255, Color.alpha(waveform.getPixel(size.getWidth() - 10, 0)));
        assertEquals(0, Color.alpha(waveform.getPixel(size.getWidth() - 10, 127)));
    }

    /**
     * NATIVE graphics mode draws real pixels into the bitmaps, which lit reads back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHistogramButtonShowsTheHistogramOfADarkAndABrightFrameAndType0HidesIt() throws Exception {
        CameraActivity screen = start();
        histogramType(screen, 0);
        assertEquals(View.GONE, screen.histogramView.getVisibility());
        histogramType(screen, 1);
        assertShownAtASize(screen);
        int width = screen.histogramView.getWidth();

        // A dark frame fills the lowest bins and marks the low clip; a bright one the highest bins and the high clip.
        Bitmap dark = analysed(screen, frame(0), true);
        assertTrue(screen.histogramView.showRedLeft && screen.histogramView.showBlueLeft && !screen.histogramView.showRedRight);
        assertTrue(lit(dark, 0, width / 10) > 0);
        assertEquals(0, lit(dark, width - width / 10, width));
        Bitmap bright = analysed(screen, frame(255), false);
        assertTrue(screen.histogramView.showRedRight && screen.histogramView.showBlueRight && !screen.histogramView.showRedLeft);
        assertEquals(0, lit(bright, 0, width / 10));
        assertTrue(lit(bright, width - width / 10, width) > 0);

        // Type 2 is also a shown histogram type; going back to 0 hides the view again.
        histogramType(screen, 2);
        assertShownAtASize(screen);
        histogramType(screen, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.histogramView.getVisibility());
    }

    /**
     * histogram_next changes the type without storing it, so the next start restores the stored 2;
     * a panel preset saved at type 1 brings 1 back after the type is set to 0.
     */
    @Test
    public void theSavedHistogramTypeComesBackOnANewStartAndFromAPresetCard() throws Exception {
        CameraActivity screen = start();
        histogramType(screen, 2);
        // Hist+ steps the type without saving it: the new start takes the saved one.
        click(screen, R.id.histogram_next);
        assertEquals(3, screen.histogramView.type);
        // The first screen is torn down here; start replaces screenHost, so the After method
        // closes the second one.
        screenHost.pause().stop().destroy();
        screen = start();
        MainActivity activity = screen.mainActivity;
        assertEquals(2, screen.histogramView.type);
        assertShownAtASize(screen);

        histogramType(screen, 1);
        click(screen, R.id.preset_panel_button);
        click(screen, R.id.preset_describe);
        // The describe dialog's only EditText takes the preset's name.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("Hist");
        answer(activity, activity.getString(R.string.ok));
        View card = card(screen, "Hist");
        histogramType(screen, 0);
        assertEquals(View.GONE, screen.histogramView.getVisibility());
        card.findViewById(R.id.restore_button).performClick();
        // The restore is given 600 ms of main-looper time and then settled before the type is
        // read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        StartApp.settle(activity);
        assertEquals(1, screen.histogramView.type);
        assertShownAtASize(screen);
    }

    /**
     * Launched with camera and audio permissions and RAW switched on; before recording the
     * secondary range is hidden with zero sizes, and while recording on type 2 it takes the
     * histogram's limits.
     */
    @Test
    public void aRawRecordingStartedOnHistogramType2ShowsTheHistogramAndTheRangeLegendWithItsLimits() {
        screenHost = StartApp.launch(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        CameraActivity screen = screenHost.get().cameraFragment;
        screenHost.get().findViewById(R.id.raw_on).performClick();
        try {
            histogramType(screen, 2);
            assertEquals(View.GONE, screen.secondaryRange.getVisibility());
            assertEquals(0f, screen.secondaryRange.barHeight, 0f);
            assertEquals(0f, screen.primaryRange.zoneMarkTop, 0f);

            screen.mainActivity.findViewById(R.id.record_button).performClick();
            StartApp.settle(screen.mainActivity);
            assertTrue(screen.recording);
            assertEquals(View.VISIBLE, screen.histogramView.getVisibility());
            assertEquals(View.VISIBLE, screen.secondaryRange.getVisibility());
            // The legend copies both histogram limits exactly (tolerance 0), and the primary range
            // ends at the top limit.
            assertEquals(screen.histogramView.limitBottom, screen.secondaryRange.limitBottom, 0f);
            assertEquals(screen.histogramView.limitTop, screen.secondaryRange.limitTop, 0f);
            assertTrue(screen.secondaryRange.barHeight > 0f);
            assertEquals(screen.histogramView.limitTop, screen.primaryRange.rangeEnd, 0f);
            assertTrue(screen.primaryRange.zoneMarkTop > 0f);
            // Pressing record again stops the recording before cleanup.
            screen.mainActivity.findViewById(R.id.record_button).performClick();
            StartApp.settle(screen.mainActivity);
        } finally {
            // Type 0 is restored even on failure, since the histogram type outlives the screen.
            histogramType(screen, 0);
        }
    }

    /**
     * btnEV opens the tone wheels; a drag on the gamma wheel changes presetGamma at once, and
     * after 500 ms the extra curve view shows and the wheel control is marked activated.
     */
    @Test
    public void aToneWheelTurnedAndLetGoOfMarksTheValuesChangedFromThePreset() {
        CameraActivity screen = start();
        click(screen, R.id.btnEV);
        WheelViewHorizontal gamma = screen.rootView.findViewById(R.id.preset_gamma_wheel);
        float before = CameraActivity.presetGamma;
        long now = SystemClock.uptimeMillis();
        // Down at x 300, moved to x 100 and released there, all at y 5.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // now is read as the down time before now += 10 updates it, so each event is 10 ms
            // after its down time: the first runs from t to t + 10, the second from t + 10 to t +
            // 20.
            MotionEvent event = MotionEvent.obtain(now, now += 10, step[0], step[1], 5f, 0);
            gamma.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(CameraActivity.presetGamma != before);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.curveExtraView.getVisibility());
        assertTrue(screen.wheelControl.isActivated());
    }

    /**
     * Saves the current tone values under a typed name, loads them back after gamma changes, and
     * deletes them again.
     */
    @Test
    public void aTonePresetSavedFromTheScreenIsSelectedLoadedBackAfterAChangeAndDeleted() {
        CameraActivity screen = start();
        MainActivity activity = screen.mainActivity;
        // Starting from no stored presets and preset 0 makes the new preset's number 100 and puts
        // it last in the list.
        screen.presetPrefs.edit().clear().commit();
        CameraActivity.currentPreset = 0;
        CameraActivity.presetGamma = 1.25F;
        click(screen, R.id.preset_save);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("Mine");
        answer(activity, screen.getString(2131690327));
        // The current values after the built-in presets, as preset 100, which is now the chosen one.
        String[] record = screen.presetPrefs.getString("preset_100", "").split("\\|", -1);
        assertEquals("100", record[0]);
        assertEquals("Mine", record[1]);
        assertEquals("1.25", record[2]);
        assertEquals(16, record.length);
        assertEquals(Integer.valueOf(100), screen.presetValues.get(screen.presetValues.size() - 1));
        assertEquals(Integer.valueOf(100), CameraActivity.currentPreset);

        // Changed after saving, so loading must put 1.25 back.
        CameraActivity.presetGamma = 0.5F;
        click(screen, R.id.preset_load);
        StartApp.settle(activity);
        assertEquals(1.25F, CameraActivity.presetGamma, 0f);

        click(screen, R.id.preset_delete);
        answer(activity, screen.getString(R.string.delete));
        // Deleting the chosen preset falls back to preset 0 and leaves no tone preset stored.
        assertEquals(Integer.valueOf(0), CameraActivity.currentPreset);
        assertTrue(screen.presetPrefs.getAll().isEmpty());
    }

    /**
     * A panel preset named through the describe dialog captures audio_source and restores it;
     * deleting it through its card empties the list and its preferences.
     */
    @Test
    public void aPresetSavedOnThePanelGivesTheChangedSettingBackAndIsDeleted() throws Exception {
        CameraActivity screen = start();
        MainActivity activity = screen.mainActivity;
        SharedPreferences prefs = Prefs.getPrefs(activity);
        // Stored before the preset is described, so the preset captures 5.
        prefs.edit().putInt("audio_source", 5).commit();

        click(screen, R.id.preset_panel_button);
        assertEquals(View.VISIBLE, screen.presetPanel.getVisibility());
        click(screen, R.id.preset_describe);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null).setText("Night");
        answer(activity, activity.getString(R.string.ok));
        View card = card(screen, "Night");
        assertNotNull(card);

        // Changed to 1, so the restore has to bring 5 back both to the preferences and to the
        // static audioSource.
        prefs.edit().putInt("audio_source", 1).commit();
        card.findViewById(R.id.restore_button).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        StartApp.settle(activity);
        assertEquals(5, prefs.getInt("audio_source", 0));
        assertEquals(Integer.valueOf(5), CameraActivity.audioSource);

        // The panel is opened again and the card looked up anew before the delete.
        click(screen, R.id.preset_panel_button);
        card(screen, "Night").findViewById(R.id.delete_button).performClick();
        answer(activity, activity.getString(R.string.yes));
        // Removal is polled for up to 100 rounds of 50 ms, 5 seconds.
        for (int i = 0; i < 100 && screen.presetList.getChildCount() > 0; i++) {
            Thread.sleep(50);
            StartApp.settle(activity);
        }
        assertEquals(0, screen.presetList.getChildCount());
        // Presets from the describe dialog live in presetListPrefs, apart from the tone presets'
        // presetPrefs.
        assertTrue(screen.presetListPrefs.getAll().isEmpty());
    }

    /**
     * Exports a LUT after choosing the pickers, through a create-document request answered with a
     * registered content URI.
     */
    @Test
    public void theLutPickedOnTheScreenIsExportedToTheChosenDocumentAsACubeOf33CubedRows() throws Exception {
        CameraActivity screen = start();
        MainActivity activity = screen.mainActivity;
        // Both "from" pickers take the current settings; the "to" pickers then choose entry 2 for
        // curve and gamut.
        click(screen, R.id.lut_from_current);
        click(screen, R.id.lut_from_current_gamut);
        screen.lutPresetTo.findViewWithTag("lut_preset_to_2").performClick();
        screen.lutPresetToGamut.findViewWithTag("lut_preset_to_gamut_2").performClick();
        // Picking sets these static fields of CameraSettingsController: cachedInteger and
        // lastFpsValue to 2, lastHdrMode to 0.
        assertEquals(Integer.valueOf(2), CameraSettingsController.cachedInteger);
        assertEquals(Integer.valueOf(2), CameraSettingsController.lastFpsValue);
        assertEquals(Integer.valueOf(0), CameraSettingsController.lastHdrMode);
        assertTrue(screen.lutPresetFromGamut.findViewWithTag("lut_preset_from_gamut_0").isSelected());

        Uri file = Uri.parse("content://test/look.cube");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Writes the resolver opens for this URI land in the byte stream.
        shadowOf(activity.getContentResolver()).registerOutputStream(file, written);
        // Export first asks for a document to create, its title ending in the cube's edge size.
        click(screen, R.id.lut_export_button);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.intent.getAction());
        assertTrue(asked.intent.getStringExtra(Intent.EXTRA_TITLE).endsWith("-x33.cube"));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(file));
        // Answering with the URI starts the write; polling waits until bytes have arrived and the
        // progress view is gone, up to 200 rounds of 50 ms.
        for (int i = 0; i < 200 && (written.size() == 0 || screen.progressView.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            StartApp.settle(activity);
        }
        assertEquals(View.GONE, screen.progressView.getVisibility());
        // split drops trailing empty strings, so a final newline adds no line.
        String[] lines = written.toString("UTF-8").split("\\n");
        assertTrue(lines[0].startsWith("# mcpro24fps generated LUT "));
        assertTrue(lines[1].startsWith("TITLE \""));
        assertEquals("LUT_3D_SIZE 33", lines[2]);
        // Three header lines, then one row per lattice point: 33 × 33 × 33 = 35,937 rows, 35,940
        // lines in all.
        assertEquals(3 + 33 * 33 * 33, lines.length);
        for (int i = 3; i < lines.length; i++) {
            String[] rgb = lines[i].split(" ");
            assertEquals(3, rgb.length);
            for (String value : rgb) {
                float v = Float.parseFloat(value);
                // Every component lies in [0, 1].
                assertTrue(v >= 0f && v <= 1f);
            }
        }
        // The grey axis rises from the black row to the white one through the curves (the camera's curve size).
        assertTrue(Float.parseFloat(lines[3].split(" ")[0]) < Float.parseFloat(lines[lines.length - 1].split(" ")[0]));
    }

    /**
     * With the pickers left at their defaults, the export still asks for a document whose title
     * ends in .cube.
     */
    @Test
    public void theLutOfTheDefaultPickersIsNamedWithoutAFault() {
        CameraActivity screen = start();
        click(screen, R.id.lut_export_button);
        Intent asked = shadowOf(screen.mainActivity).getNextStartedActivityForResult().intent;
        assertTrue(asked.getStringExtra(Intent.EXTRA_TITLE).endsWith(".cube"));
    }
}
