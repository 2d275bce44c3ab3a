/*
 * Robolectric checks of the camera screen's indicators, each on a screen from
 * StartApp.recordingScreen: the ISO and shutter readout, the white balance warning, the audio hint
 * icon, the lens panel's selection, and the remote button list kept when the control panel is
 * prepared again. Each test sets fields, often static ones such as currentWbPresetId and lensId,
 * calls the matching refresh method and reads the views straight after.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;


import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenIndicatorsTest {

    @Test
    public void theExposureReadoutShowsTheFramesIsoAndShutter() {
        CameraActivity screen = StartApp.recordingScreen();
        screen.sensitivity = 400;
        // 20,000,000 ns is 0.02 s, which the readout must show as the reciprocal 1/50.
        screen.exposureTime = 20_000_000L;
        screen.updateExposure();
        assertEquals("400", screen.exposureText.getText().toString());
        assertEquals("1/50", screen.shutterText.getText().toString());
    }

    @Test
    public void theWhiteBalanceWarningShowsOnlyWhileNoPresetMatches() {
        CameraActivity screen = StartApp.recordingScreen();
        CameraActivity.currentWbPresetId = 100;
        screen.updateWbWarn();
        // The main looper is idled so any posted visibility change has run before the check;
        // preset 100 must show the warning and preset 0 must hide it.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.wbWarningView.getVisibility());

        CameraActivity.currentWbPresetId = 0;
        screen.updateWbWarn();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.wbWarningView.getVisibility());
    }

    @Test
    public void choosingAnAudioSourceWithoutItsPermissionsHidesTheHint() {
        CameraActivity screen = StartApp.recordingScreen();
        // The icon is made visible first so the test can tell that resetHintIcon itself hid it.
        screen.hintIcon.setVisibility(View.VISIBLE);
        screen.settings.resetHintIcon();
        assertEquals(View.GONE, screen.hintIcon.getVisibility());
    }

    @Test
    public void theLensPanelMarksTheCurrentLens() {
        CameraActivity screen = StartApp.recordingScreen();
        // Labels begin with the lens number; with lensId 2 the "2. 13mm" button, which is child 1,
        // must be selected, so the match follows the label's number rather than the child
        // position.
        for (String label : new String[]{"0. 4.3mm", "2. 13mm"}) {
            Button button = new Button(screen.context);
            button.setText(label);
            screen.lensListLayout.addView(button);
        }
        CameraActivity.lensId = 2;
        screen.settings.refreshLensViews();
        assertFalse(screen.lensListLayout.getChildAt(0).isSelected());
        assertTrue(screen.lensListLayout.getChildAt(1).isSelected());
        // lensId is static and is set back to 0 for later tests.
        CameraActivity.lensId = 0;
    }

    @Test
    public void aRemoteButtonNamedInTheDialogStaysInThePanelsListWhenThePanelOpensAgain() {
        CameraActivity screen = StartApp.recordingScreen();
        CameraSettingsController settings = screen.settings;
        // The panel is prepared before and after applyText, so the test checks that the title
        // given in the dialog survives a second preparation as the single entry of buttonConfigs.
        settings.prepareControlPanel();
        settings.applyText("Shutter", false);
        settings.prepareControlPanel();
        JSONArray configs = (JSONArray) settings.buttonConfigs;
        assertEquals(1, configs.length());
        assertEquals("Shutter", configs.optJSONObject(0).optString("title"));
    }
}
