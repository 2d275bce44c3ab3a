/*
 * Checks how the camera screen pushes its state out. It covers capture-request keys reaching the
 * repeating request recorded by the StartApp.RecordingSession shadow, recording views updated on
 * the main looper, the wheel value reset, settings restored after recording, the store link, tab
 * activation and the analysis toggles. Every test starts a fresh screen with the camera
 * permission. Several tests set static CameraActivity fields, and @After puts them back and clears
 * the saved settings, so nothing leaks into the next test.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.RecordingSession.class)
public class ScreenRefreshTest {

    @After
    public void settingsBack() {
        CameraActivity.flashEnabled = false;
        CameraActivity.lowerLimit = 0L;
        CameraActivity.currentValue = 0L;
        CameraActivity.selectedTab = null;
        CameraActivity.mediaType = 0;
        // The saved settings are static too, so they are cleared along with the fields above.
        CameraActivity.clearSavedSettings();
    }

    private static CameraActivity startScreen() {
        return StartApp.launch(Manifest.permission.CAMERA).get().cameraFragment;
    }

    @Test
    public void aKeySetOnTheCaptureRequestReachesTheSessionWhenTheCaptureStateRefreshes() {
        CameraActivity screen = startScreen();

        screen.captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT);
        // Setting the key on captureBuilder alone is not enough; refreshCaptureState is what
        // resends it to the session.
        screen.refreshCaptureState();

        // RecordingSession.repeating holds the last repeating request the session received, so
        // this reads what the camera would get.
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AWB_MODE));
    }

    @Test
    public void removedAndExcludedKeysLeaveTheRepeatingRequestAndTheOthersStay() {
        CameraActivity screen = startScreen();
        screen.previewRequestBuilder.set(CaptureRequest.TONEMAP_MODE, CameraMetadata.TONEMAP_MODE_FAST);
        screen.previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
        // The request is sent once first, so the removal below has a key in the session to take
        // out.
        screen.applyRepeatingRequest(screen.previewRequestBuilder, true);
        assertEquals(Integer.valueOf(CameraMetadata.TONEMAP_MODE_FAST), StartApp.RecordingSession.repeating.get(CaptureRequest.TONEMAP_MODE));

        // An unknown key name in the list is passed over and does not stop the real key from being
        // removed.
        screen.removeRequestKeys(new ArrayList<>(Arrays.asList(CaptureRequest.TONEMAP_MODE.getName(), "no.such.key")), false);
        assertNull(StartApp.RecordingSession.repeating.get(CaptureRequest.TONEMAP_MODE));
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AWB_MODE_AUTO), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AWB_MODE));

        // Excluding AWB mode drops only that key; CONTROL_MODE stays in the request at AUTO.
        screen.setExcludedKeys(new ArrayList<>(Arrays.asList(CaptureRequest.CONTROL_AWB_MODE.getName())), false);
        assertNull(StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_AWB_MODE));
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_MODE_AUTO), StartApp.RecordingSession.repeating.get(CaptureRequest.CONTROL_MODE));
    }

    @Test
    public void theRecordingViewsFollowTheRecordingStateOnTheUiThread() {
        CameraActivity screen = startScreen();

        screen.recording = true;
        // refreshRecordingUi posts its view changes, so the main looper must idle before the views
        // are read.
        screen.refreshRecordingUi();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.recordView.isSelected());
        assertEquals(View.VISIBLE, screen.recordPanel.getVisibility());
        assertEquals(View.VISIBLE, screen.recordingOverlay.getVisibility());

        // As the stop clean-up does: the state is cleared, then the views follow it.
        screen.resetRecordingState();
        screen.refreshRecordingUi();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.recordView.isSelected());
        assertEquals(View.GONE, screen.recordPanel.getVisibility());
        assertEquals(View.GONE, screen.recordingOverlay.getVisibility());
    }

    @Test
    public void theWheelResetReturnsTheValueToItsLowerLimitAndTheButtonsShowTheStates() {
        CameraActivity screen = startScreen();
        // With a lower limit of 100 and a value of 5000, the reset must bring the value down to
        // 100.
        CameraActivity.lowerLimit = 100L;
        CameraActivity.currentValue = 5000L;
        CameraActivity.flashEnabled = true;
        screen.recordView.setSelected(true);

        // Code 26 on UiActionRunnable resets the wheel value and redraws the buttons from state.
        // Flash enabled makes the flash button selected, and the record view selected by hand
        // above is cleared.
        new unnamed.UiActionRunnable(screen, (byte) 26).run();

        assertEquals(100L, CameraActivity.currentValue);
        assertTrue(screen.flashButton.isSelected());
        assertFalse(screen.recordView.isSelected());

        // Without a lower limit (-1) the value returns to 0.
        CameraActivity.lowerLimit = -1L;
        screen.resetValue();
        assertEquals(0L, CameraActivity.currentValue);
    }

    @Test
    public void afterRecordingOnlyTheSavedSettingsComeBackAndAreForgotten() {
        CameraActivity screen = startScreen();
        // A preset of -1 and 0 shutter steps count as nothing saved. Only the ISO of 800 comes
        // back, and shutterValue stays at 7.
        CameraActivity.savedPreset = -1;
        CameraActivity.savedIsoSteps = 800;
        CameraActivity.savedShutterSteps = 0;
        CameraActivity.shutterValue = 7;

        screen.restoreAfterRecording();

        assertEquals(Integer.valueOf(800), screen.sensitivity);
        assertEquals(7, CameraActivity.shutterValue);
        assertFalse(CameraActivity.hasSavedSettings());
    }

    @Test
    public void theStoreButtonsOpenTheAppsPageInTheirStore() {
        CameraActivity screen = startScreen();
        View button = new View(screen.activity);

        // The same code 26 on ActionClickListener2 is a different action: it starts an ACTION_VIEW
        // intent whose link is built from the app's package name.
        new unnamed.ActionClickListener2(screen, (byte) 26).onClick(button);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("rustore://apps.rustore.ru/app/" + screen.activity.getPackageName(), opened.getDataString());
    }

    @Test
    public void theTabRefreshActivatesOnlyTheTabOfTheListedMediaType() {
        CameraActivity screen = startScreen();
        // selectedTab is 1 and mediaType is 2, yet the file tab becomes active, so activation
        // follows mediaType.
        CameraActivity.selectedTab = 1;
        CameraActivity.mediaType = 2;

        new unnamed.ActionClickListener2(screen, (byte) 19).onClick(new View(screen.activity));

        assertTrue(screen.fileTab.isActivated());
        assertFalse(screen.videoTab.isActivated());
        assertFalse(screen.imageTab.isActivated());
    }

    @Test
    public void theAnalysisButtonsTurnTheAnalysisOnAndOff() {
        CameraActivity screen = startScreen();
        View button = new View(screen.activity);

        // Code 9 turns analysis on and code 10 turns it off; the same plain view serves as the
        // clicked button for both.
        new unnamed.ActionClickListener2(screen, (byte) 9).onClick(button);
        assertTrue(screen.settings.analysisActive);
        new unnamed.ActionClickListener2(screen, (byte) 10).onClick(button);
        assertFalse(screen.settings.analysisActive);
    }
}
