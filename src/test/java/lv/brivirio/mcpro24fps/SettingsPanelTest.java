/*
 * Checks three settings-panel paths on a launched screen whose capture session is replaced by
 * StartApp.RecordingSession, so the last repeating request can be read back. The first test resets
 * exposure compensation by a double tap on the EV value. The second formats the size, file size
 * and frame-rate text of a RAW file row. The third picks a storage volume for the file list, read
 * through a granted document tree when one exists. closeScreen destroys the activity and clears
 * the static exposure fields that the first test sets.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.StorageVolumeBuilder;

import unnamed.ImageOptions;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.RecordingSession.class)
public class SettingsPanelTest {
    private ActivityController<MainActivity> screenHost;

    private CameraActivity startScreen() {
        screenHost = StartApp.launch(Manifest.permission.CAMERA);
        return screenHost.get().cameraFragment;
    }

    @After
    public void closeScreen() {
        // screenHost is assigned in every test through startScreen, so it is set here.
        screenHost.pause().stop().destroy();
        // Both exposure fields are static and would carry the values set below into later tests.
        CameraActivity.exposureResetMode = null;
        CameraActivity.exposureIndex = 0;
    }

    /**
     * Sends one touch event at the given time to a fixed point inside the view, then returns the
     * event to the pool.
     */
    private static void touch(View view, int action, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 5f, 5f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDoubleTapOnTheEvValueResetsTheCompensationInTheRepeatingRequest() {
        CameraActivity screen = startScreen();
        View evValue = screen.rootView.findViewById(R.id.btn_ev_value);
        // With reset mode 1 and index 6, applyExposureCompensation must put 6 into the repeating
        // request's compensation before the reset is tried.
        CameraActivity.exposureResetMode = 1;
        CameraActivity.exposureIndex = 6;
        screen.settings.applyExposureCompensation();
        assertEquals(Integer.valueOf(6), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));

        // Two down/up pairs 100 ms apart, each press lasting 20 ms, so the view receives them as
        // one double tap.
        long now = SystemClock.uptimeMillis();
        touch(evValue, MotionEvent.ACTION_DOWN, now);
        touch(evValue, MotionEvent.ACTION_UP, now + 20);
        touch(evValue, MotionEvent.ACTION_DOWN, now + 100);
        touch(evValue, MotionEvent.ACTION_UP, now + 120);

        assertEquals(0, CameraActivity.exposureIndex);
        // The reset must reach both the request already repeating and the preview builder, so
        // later requests built from the builder also carry 0.
        assertEquals(Integer.valueOf(0), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals(Integer.valueOf(0), screen.previewRequestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
    }

    @Test
    public void aRawFilesRowShowsItsFrameSizeFileSizeAndFrameRateOrTheGivenText() {
        CameraActivity screen = startScreen();
        ImageOptions options = new ImageOptions();
        // With no size set, only the file size is shown: 12,000 bytes / 1024 = 11.72, printed as
        // "11.7 KB". With no frame rate, the given text is returned unchanged.
        assertEquals("11.7 KB", screen.settings.formatStreamInfo(options, 12_000L));
        assertEquals("rotated", screen.settings.formatResolutionDesc(options, "rotated"));

        options.width = 3840;
        options.height = 2160;
        options.frameRate = 23.976f;
        // 3,665,000 / 1,048,576 = 3.495, printed as "3.5 MB" after the frame size and three
        // spaces.
        assertEquals("3840x2160   3.5 MB", screen.settings.formatStreamInfo(options, 3_665_000L));
        // 23.976 is rounded to two decimals, giving "23.98 fps".
        assertEquals("23.98 fps", screen.settings.formatResolutionDesc(options, ""));
    }
    @Test
    public void aStorageButtonsTapListsThatVolumeThroughItsGrantedTreeWhenItHasOne() {
        CameraActivity screen = startScreen();
        // Two removable volumes, each with its own filesystem UUID; only the second has a granted
        // tree below.
        android.os.storage.StorageVolume card = new StorageVolumeBuilder("sd", new java.io.File("/storage/1A2B-3C4D"), "SD card",
                android.os.UserHandle.getUserHandleForUid(0), "mounted").setIsRemovable(true).setFsUuid("1A2B-3C4D").build();
        android.os.storage.StorageVolume stick = new StorageVolumeBuilder("usb", new java.io.File("/storage/5E6F-7A8B"), "USB drive",
                android.os.UserHandle.getUserHandleForUid(0), "mounted").setIsRemovable(true).setFsUuid("5E6F-7A8B").build();
        // Grants read access to the DCIM tree on the 5E6F-7A8B volume (%3A encodes the colon), so
        // that volume can be listed through the tree.
        screen.context.getContentResolver().takePersistableUriPermission(
                android.net.Uri.parse("content://com.android.externalstorage.documents/tree/5E6F-7A8B%3ADCIM"),
                android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);

        View cardButton = screen.settings.createStorageButton("secondary", card, false);
        assertEquals("SD card", ((android.widget.Button) cardButton).getText().toString());
        // A volume without a granted tree gets no tag and is listed by its UUID alone, with
        // fileListTree false.
        assertNull(cardButton.getTag());
        cardButton.performClick();
        assertTrue(cardButton.isSelected());
        assertEquals("1A2B-3C4D", screen.settings.fileListSource);
        assertFalse(screen.settings.fileListTree);

        View stickButton = screen.settings.createStorageButton("thirty", stick, false);
        // The granted tree makes the button carry the "tree" tag, and a click selects listing
        // through the tree.
        assertEquals("tree", stickButton.getTag());
        stickButton.performClick();
        assertEquals("5E6F-7A8B", screen.settings.fileListSource);
        assertTrue(screen.settings.fileListTree);
    }
}
