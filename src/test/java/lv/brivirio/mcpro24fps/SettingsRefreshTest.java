/*
 * Checks how the camera screen's views follow state changes after a launch in @Before. Double taps
 * on the fit label cycle the static zoom mode, which the zoom icon and zoomControl follow.
 * unlockFocus selects AF or MF by manualFocus, and the record button stays selected from
 * setRecording until release. The last test registers FolderProvider as a document provider behind
 * a persisted tree grant, reloads the file list from that volume and opens the listed video.
 * closeScreen resets the static zoom fields the first test changes.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.DocumentsContract.Document;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsRefreshTest {
    private ActivityController<MainActivity> screenHost;
    private CameraActivity screen;

    @Before
    public void openScreen() {
        // Launched before each test so that every test, including the provider one, starts from a
        // resumed screen with the camera settled.
        screenHost = StartApp.launch(Manifest.permission.CAMERA);
        screen = screenHost.get().cameraFragment;
    }

    @After
    public void closeScreen() {
        screenHost.pause().stop().destroy();
        // zoomMode and zoomModeCount are static and would otherwise keep this class's values in
        // later tests.
        CameraActivity.zoomMode = 0;
        CameraActivity.zoomModeCount = 0;
    }

    /**
     * Sends one touch event at the given time to a fixed point inside the view, then returns the
     * event to the pool.
     */
    private static void tap(View view, long time, int action) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 5f, 5f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Two 10 ms presses 100 ms apart make one double tap; the main looper is then drained so
     * posted view updates have run before the asserts.
     */
    private static void doubleTap(View view) {
        long start = SystemClock.uptimeMillis();
        tap(view, start, MotionEvent.ACTION_DOWN);
        tap(view, start + 10, MotionEvent.ACTION_UP);
        tap(view, start + 100, MotionEvent.ACTION_DOWN);
        tap(view, start + 110, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void doubleTapsOnTheFitLabelCycleTheZoomModeAndTheZoomViewsFollowIt() {
        // With two modes set, the cycle wraps after the second, so three double taps from 0 return
        // to 0.
        CameraActivity.zoomModeCount = 2;
        View fit = screen.rootView.findViewById(R.id.preset_fit_mode);
        View zoomIn = screen.rootView.findViewById(R.id.zoom_icon_b);

        doubleTap(fit);
        assertEquals(1, (int) CameraActivity.zoomMode);
        // zoom_icon_b's selected state and zoomControl.zoom must both follow the mode.
        assertTrue(zoomIn.isSelected());
        assertTrue(screen.zoomControl.zoom);

        // 1 -> 2 -> 0: zoom off again.
        doubleTap(fit);
        doubleTap(fit);
        assertEquals(0, (int) CameraActivity.zoomMode);
        assertFalse(zoomIn.isSelected());
        assertFalse(screen.zoomControl.zoom);
    }

    @Test
    public void unlockingFocusShowsAfOrMfAsTheLensIsFocused() {
        View auto = screen.rootView.findViewById(R.id.focus_auto);
        View manual = screen.rootView.findViewById(R.id.focus_manual);

        // manualFocus starts false, so this first unlock must select the auto label.
        screen.focusController.unlockFocus();
        ShadowLooper.idleMainLooper();
        assertTrue(auto.isSelected());
        assertFalse(manual.isSelected());

        // What a turn of the focus wheel sets.
        screen.manualFocus = true;
        // With manualFocus true the same unlock must select the manual label and clear the auto
        // one.
        screen.focusController.unlockFocus();
        ShadowLooper.idleMainLooper();
        assertFalse(auto.isSelected());
        assertTrue(manual.isSelected());
    }

    @Test
    public void theRecordButtonIsSelectedFromTheRecordingsStartUntilItsRelease() {
        // The selected state is applied through the main looper, hence the drain before each read.
        screen.controls.setRecording(true);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.recordButton.isSelected());

        screen.controls.release();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.recordButton.isSelected());
    }

    /** A document provider whose granted folder holds a video, a text file and a photo. */
    public static class FolderProvider extends QueryOnlyProvider {
        /**
         * Returns the same three rows for any query; values fill the caller's projection in order,
         * so a four-column projection is expected: document id, display name, size and
         * last-modified time.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // 2 × 1024 × 1024 = 2,097,152 bytes, the size the list is expected to show for the
            // video.
            cursor.addRow(new Object[]{"1234-ABCD:DCIM/clip.mp4", "clip.mp4", 2L * 1024 * 1024, 1_700_000_000_000L});
            cursor.addRow(new Object[]{"1234-ABCD:DCIM/notes.txt", "notes.txt", 10L, 1_700_000_000_000L});
            cursor.addRow(new Object[]{"1234-ABCD:DCIM/shot.jpg", "shot.jpg", 5000L, 1_700_000_000_000L});
            return cursor;
        }
    }

    @Test
    public void aVolumeReachedThroughAGrantedFolderListsItsVideosAndATapOpensOne() throws Exception {
        // A tree URI under the provider's authority "test.docs" with root document 1234-ABCD:DCIM,
        // so its volume UUID matches the one reloaded below.
        Uri tree = android.provider.DocumentsContract.buildTreeDocumentUri("test.docs", "1234-ABCD:DCIM");
        // The persisted grant is what lets the screen reach the volume through the tree.
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Registered under the same authority as the tree URI, so queries on the tree reach
        // FolderProvider.
        ShadowContentResolver.registerProviderInternal("test.docs", new FolderProvider());

        // The storage button of the volume: the list is reloaded from it.
        screen.settings.resetPreviewState("1234-ABCD", true);

        java.util.List<ViewGroup> rows = FileListJobsTest.rows(screen);
        // Of the three documents only clip.mp4 must be listed; the text file and the photo are
        // left out.
        assertEquals(1, rows.size());
        ViewGroup row = rows.get(0);
        // The last child of a row holds the details, where child 3 is the file name and child 1
        // the info text.
        ViewGroup details = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        assertEquals("clip.mp4", ((TextView) details.getChildAt(3)).getText().toString());
        // The folder's provider gives no file to read its stream from: the info is its size.
        assertEquals("   " + screen.formatFileSize(2L * 1024 * 1024), ((TextView) details.getChildAt(1)).getText().toString());

        // A tap on the row must start a chooser whose wrapped intent views the document through
        // the tree with a video type.
        row.performClick();
        Intent chooser = shadowOf(screenHost.get()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(android.provider.DocumentsContract.buildDocumentUriUsingTree(tree, "1234-ABCD:DCIM/clip.mp4"), view.getData());
        assertEquals("video/*", view.getType());
    }
}
