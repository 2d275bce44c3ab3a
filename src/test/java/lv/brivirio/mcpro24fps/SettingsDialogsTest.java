/*
 * Drives the camera screen's settings controller and its click and dialog listeners inside a
 * launched MainActivity. Each test then checks the static option flag, the option switch in the
 * layout, the saved last-menu preference or the secondary overlay's visibility. Every test gets
 * its own screen from startScreen. tearDown clears the static flag and destroys the activity,
 * because the flag outlives the activity and would otherwise carry into the next test.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dialog option's selector, its set and flip actions, the saved menu of a panel opening and the secondary monitor's overlay. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {
    /**
     * Set by startScreen and still null if a test fails before launching, which is why tearDown
     * checks it before destroying.
     */
    private ActivityController<MainActivity> host;

    private CameraActivity startScreen() {
        host = StartApp.launch(Manifest.permission.CAMERA);
        return host.get().cameraFragment;
    }

    @After
    public void tearDown() {
        // dialogOptionEnabled is static, so it keeps its value between tests unless it is reset
        // here.
        CameraActivity.dialogOptionEnabled = false;
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    private CompoundButton optionSwitch(CameraActivity screen) {
        return screen.rootView.findViewById(R.id.dialog_option_switch);
    }

    @Test
    public void optionSelectorAsksAndItsConfirmationSwitchesTheOption() {
        CameraActivity screen = startScreen();
        screen.settings.showSelectionDialog();
        // The latest dialog must be the app's own AlertDialog type, because the test reaches into
        // its controller's button listeners.
        unnamed.AlertDialog dialog = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Calling the listener at index 0 with BUTTON_POSITIVE reproduces a confirming tap without
        // dispatching a touch to the dialog's button view.
        dialog.controller.buttonListeners[0].onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Drains the main looper so any UI update the listener posted has run before the flag and
        // the switch are read.
        ShadowLooper.idleMainLooper();
        assertTrue(CameraActivity.dialogOptionEnabled);
        assertTrue(optionSwitch(screen).isChecked());
    }

    @Test
    public void optionButtonsSetTheOptionWithoutAskingAgain() {
        CameraActivity screen = startScreen();
        View button = new View(screen.context);
        // Action code 21 must turn the option on directly; the plain View only serves as the click
        // source.
        new unnamed.ButtonActionListener(screen, (byte) 21).onClick(button);
        ShadowLooper.idleMainLooper();
        assertTrue(CameraActivity.dialogOptionEnabled);
        assertTrue(optionSwitch(screen).isChecked());
        // A null latest dialog shows that neither direct action opened a confirmation dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Code 22 must turn the option off again, and the switch must follow without a looper
        // drain.
        new unnamed.ButtonActionListener(screen, (byte) 22).onClick(button);
        assertFalse(CameraActivity.dialogOptionEnabled);
        assertFalse(optionSwitch(screen).isChecked());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmedDialogChoiceFlipsTheOptionAndClosesTheDialog() {
        CameraActivity screen = startScreen();
        // A real dialog is put in dialogHolder and shown, so there is something for the listener
        // to dismiss.
        screen.dialogHolder = new AlertDialog.Builder(screen.activity).create();
        screen.dialogHolder.show();
        new unnamed.PresetDialogListener(screen, (byte) 1).onClick(screen.dialogHolder, DialogInterface.BUTTON_POSITIVE);
        assertTrue(CameraActivity.dialogOptionEnabled);
        assertTrue(optionSwitch(screen).isChecked());
        assertFalse(screen.dialogHolder.isShowing());
        // A second positive click with the same code turns the option off again, so code 1 toggles
        // rather than sets.
        new unnamed.PresetDialogListener(screen, (byte) 1).onClick(screen.dialogHolder, DialogInterface.BUTTON_POSITIVE);
        assertFalse(CameraActivity.dialogOptionEnabled);
    }

    @Test
    public void openingAPanelSavesTheOpenMenu() {
        CameraActivity screen = startScreen();
        // The panel id is made the open menu before the reset and apply. applyModeSettings must
        // write it to the last_menu preference; 0 is only the default read back when nothing was
        // saved.
        screen.settings.lastMenuId = R.id.settings_panel;
        screen.settings.applyModeReset(true, false, false, false);
        screen.settings.applyModeSettings();
        assertEquals(R.id.settings_panel, (int) screen.settingsStore.getIntPref("last_menu", 0));
    }

    @Test
    public void secondaryMonitorOffHidesItsOverlay() {
        CameraActivity screen = startScreen();
        // Made visible first, so the assertion shows that stopMonitoring2 itself hides the
        // overlay.
        screen.secondaryRange.setVisibility(View.VISIBLE);
        screen.settings.stopMonitoring2();
        assertEquals(View.GONE, screen.secondaryRange.getVisibility());
    }
}
