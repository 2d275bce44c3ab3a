/*
 * Drives the privacy prompt's accept button on the camera screen. With the box unchecked, the
 * click puts an error on the check box and leaves both the overlay and the stored preference
 * untouched. Once the box is checked, the click hides the overlay, sets privacyAccepted and stores
 * privacy_policy_accepted as true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.MainActivity;
import lv.brivirio.mcpro24fps.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPromptTest {

    @Test
    public void acceptingThePrivacyPolicyNeedsTheBoxAndIsKeptInThePreferences() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraActivity screen = activity.cameraFragment;
        // The prompt's overlay, its check box and its accept button (the first commit has no layout for them).
        screen.privacyOverlay = new FrameLayout(activity);
        screen.privacyCheck = new CheckBox(activity);
        Button accept = new Button(activity);
        // The test builds the button itself and attaches the listener that the accept action uses.
        accept.setOnClickListener(new MainClickListener(screen, (byte) 1));
        SharedPreferences prefs = Prefs.getPrefs(activity);

        accept.performClick();
        assertEquals(activity.getString(R.string.privacy_not_accepted), screen.privacyCheck.getError().toString());
        assertEquals(View.VISIBLE, screen.privacyOverlay.getVisibility());
        // contains rather than getBoolean proves that the refused click wrote nothing at all, not
        // even false.
        assertFalse(prefs.contains("privacy_policy_accepted"));

        screen.privacyCheck.setChecked(true);
        // The second click on the same button succeeds only because the box is now checked.
        accept.performClick();
        assertEquals(View.GONE, screen.privacyOverlay.getVisibility());
        assertTrue(screen.privacyAccepted);
        assertTrue(prefs.getBoolean("privacy_policy_accepted", false));
    }
}
