/*
 * Drives the permission flow of MainActivity with camera, audio and audio-settings permissions all
 * denied at first. Each denied answer raises per-kind counters in the app's preferences, and the
 * camera screen shows an overlay with an ask-again button. After one refusal that button asks for
 * the same three permissions again. After two refusals it opens the system's app details page
 * instead. A later grant through onRequestPermissionsResult is not counted, and it lets the screen
 * open the camera and hide the overlay.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PermissionResultTest {

    /** Answers the screen's last permission request: every permission it asked for with the same result. */
    private static ShadowActivity.PermissionsRequest answer(MainActivity activity, int result) {
        // The answer is built from the request the activity really made, so its request code and
        // permission order match.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // There is one result per requested permission, all the same; three denied permissions
        // give {DENIED, DENIED, DENIED}.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Lets the work the callback posted run before the caller asserts.
        StartApp.settle(activity);
        return asked;
    }

    @Test
    public void refusalsAreCountedTwoOfThemOpenTheAppSettingsAndAGrantOpensTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // A back camera has to exist, or there is nothing to open once permission is granted.
        StartApp.addBackCamera(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(activity);
        CameraActivity screen = activity.cameraFragment;
        SharedPreferences prefs = Prefs.getPrefs(activity);
        View permissionButton = screen.rootView.findViewById(R.id.permission_ask_again);

        // Setup already made the first request; denying it takes both counters from 0 to 1.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(1, prefs.getInt("nongranted_video_request_count", 0));
        assertEquals(1, prefs.getInt("nongranted_audio_request_count", 0));
        assertEquals("Camera permission is needed", screen.statusText.getText().toString());
        assertEquals(View.VISIBLE, screen.rootView.findViewById(R.id.permission_overlay).getVisibility());

        // One refusal: the button asks again for what is missing.
        permissionButton.performClick();
        // The second denial takes the video counter from 1 to 2, and at 2 the button stops asking.
        ShadowActivity.PermissionsRequest asked = answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS), Arrays.asList(asked.requestedPermissions));
        assertEquals(2, prefs.getInt("nongranted_video_request_count", 0));

        // Two refusals: the button opens the app's system page instead of asking.
        shadowOf(app).clearNextStartedActivities();
        permissionButton.performClick();
        // The last request is still the earlier one, which shows that this click asked for
        // nothing.
        assertEquals(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Granted there: the answer is not counted and the camera opens.
        assertNull(screen.cameraDevice);
        // The grant goes into the shadow application as well as into the callback, so permission
        // checks made while opening the camera see it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(MainActivity.PERMISSION_REQUEST, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        StartApp.settle(activity);
        // The count stays at 2, so a granted answer is not counted as a refusal.
        assertEquals(2, prefs.getInt("nongranted_video_request_count", 0));
        assertNotNull(screen.cameraDevice);
        assertEquals(View.GONE, screen.rootView.findViewById(R.id.permission_overlay).getVisibility());
    }
}
