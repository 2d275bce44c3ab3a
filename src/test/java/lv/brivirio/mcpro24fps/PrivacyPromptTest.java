/*
 * Drives the launch-time privacy prompt through three outcomes: an unticked accept, a ticked
 * accept that is stored and remembered on the next start, and exit on a start whose stored answer
 * was cleared. Starts after the first go through a plain activity build followed by
 * StartApp.settle. Exit is observed by installing a SecurityManager that turns System.exit into a
 * thrown ExitCalled carrying the status.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPromptTest {

    /** Thrown in place of ending the process, with the status the app exits with. */
    static class ExitCalled extends SecurityException {
        /**
         * Kept so the test can check the code passed to System.exit, which must be 0.
         */
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** A later start of the app on the same device (the camera is already there). */
    private static MainActivity start() {
        // setup() takes the activity through create, start and resume, and StartApp.settle runs
        // before returning so callers read the screen only after it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(activity);
        return activity;
    }

    @Test
    public void firstStartShowsThePromptWhichStoresItsAnswerAndExitEndsTheApp() {
        MainActivity activity = StartApp.launch(android.Manifest.permission.CAMERA).get();
        CameraActivity screen = activity.cameraFragment;
        View overlay = screen.rootView.findViewById(R.id.privacy_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Accept without the box ticked: the box shows its error and nothing is stored.
        screen.rootView.findViewById(R.id.privacy_accept).performClick();
        CheckBox check = screen.rootView.findViewById(R.id.privacy_check);
        assertEquals(activity.getString(R.string.privacy_not_accepted), String.valueOf(check.getError()));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(Prefs.getPrefs(activity).contains("privacy_policy_accepted"));

        check.setChecked(true);
        screen.rootView.findViewById(R.id.privacy_accept).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(Prefs.getPrefs(activity).getBoolean("privacy_policy_accepted", false));

        // The next start remembers the answer; a start without it asks, and its exit ends the app.
        MainActivity again = start();
        assertEquals(View.GONE, again.cameraFragment.rootView.findViewById(R.id.privacy_overlay).getVisibility());
        // commit() writes synchronously, so the start that follows finds no stored answer and must
        // show the prompt again.
        Prefs.getPrefs(activity).edit().clear().commit();
        MainActivity fresh = start();
        assertEquals(View.VISIBLE, fresh.cameraFragment.rootView.findViewById(R.id.privacy_overlay).getVisibility());
        ExitCalled exit = null;
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is emptied so that installing this manager, and later restoring the
        // previous one, is not refused; checkExit throws, so System.exit unwinds through the click
        // instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            fresh.cameraFragment.rootView.findViewById(R.id.privacy_exit).performClick();
        } catch (ExitCalled e) {
            exit = e;
        } finally {
            // Restored in finally so a failing click cannot leave the exit-blocking manager in
            // place for later tests.
            System.setSecurityManager(previous);
        }
        assertNotNull(exit);
        assertEquals(0, exit.status);
        // Since the exit call throws, finishing must already have happened before System.exit was
        // reached in the exit handler.
        assertTrue(fresh.isFinishing());
    }
}
