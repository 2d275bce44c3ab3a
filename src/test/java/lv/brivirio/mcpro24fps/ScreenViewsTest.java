/*
 * Robolectric tests that launch the main activity with the camera permission, tick checkboxes on
 * its camera screen and check the static flags they write and the views they show, hide, enable or
 * disable. The flags live in static fields of CameraActivity and CameraSettingsController, so the
 * @After method puts them back for the next test.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenViewsTest {

    @After
    public void settingsBack() {
        // Static fields can outlive one test's activity, so they are reset to their start values
        // whether the test passed or failed.
        CameraActivity.gpuPresetDelog = false;
        CameraSettingsController.levelOneEnabled = 0;
        CameraSettingsController.levelTwoEnabled = 0;
    }

    private static MainActivity startScreen() {
        // The tests read the camera screen through this activity's cameraFragment field.
        MainActivity activity = StartApp.launch(Manifest.permission.CAMERA).get();
        return activity;
    }

    @Test
    public void outsideRawTheDelogBoxSetsTheFlagAndTheModeLabelUpdateKeepsTheLabelHidden() {
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;

        ((CompoundButton) activity.findViewById(R.id.toggle_gpu_delog)).setChecked(true);
        // The asserts run only after StartApp.settle has run on the activity, so work the listener
        // queued has had its turn.
        StartApp.settle(activity);

        assertTrue(CameraActivity.gpuPresetDelog);
        assertEquals(View.GONE, screen.modeLabel.getVisibility());
    }

    @Test
    public void eachLutRecoverBoxSetsItsFlagAndEnablesOrDisablesItsOwnControl() {
        MainActivity activity = startScreen();
        CameraActivity screen = activity.cameraFragment;
        CompoundButton brightness = activity.findViewById(R.id.lut_preset_brightness_recover);
        CompoundButton shadows = activity.findViewById(R.id.lut_preset_shadows_recover);

        // Each box is ticked and cleared before brightness is ticked again, so the end state is
        // brightness on and shadows off; the asserts show that clearing one box leaves the other's
        // flag and control alone and that the last change wins.
        brightness.setChecked(true);
        brightness.setChecked(false);
        shadows.setChecked(true);
        shadows.setChecked(false);
        brightness.setChecked(true);
        StartApp.settle(activity);

        assertEquals(Integer.valueOf(1), CameraSettingsController.levelOneEnabled);
        assertEquals(Integer.valueOf(0), CameraSettingsController.levelTwoEnabled);
        assertTrue(screen.brightnessRecoverControl.isEnabled());
        assertFalse(screen.shadowsRecoverControl.isEnabled());
    }
}
