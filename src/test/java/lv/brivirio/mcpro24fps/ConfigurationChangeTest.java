/*
 * Opens the camera screen with a back camera and pauses its preview, then flips the orientation
 * through the activity controller. It checks that the preview stays paused through the change,
 * resumes once the main looper has run, and belongs to the same CameraActivity as before.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationChangeTest {

    @Test
    public void aTurnedScreenAsksThePausedPreviewForItsNextFrame() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a back camera must be in place before setup(), so the screen opens a
        // camera as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartApp.addBackCamera(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        CameraActivity screen = controller.get().cameraFragment;
        screen.previewView.pause();

        // The configuration is copied and only its orientation is flipped, so the change is real
        // whichever orientation the host starts in.
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // Straight after the change the preview is still paused; only posted work resumes it.
        assertTrue(screen.previewView.paused);

        // Work due within 100 ms runs first, then everything still queued, after which the preview
        // must be running.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.previewView.paused);
        // The same fragment object is kept, so the configuration change did not rebuild the
        // screen.
        assertSame(screen, controller.get().cameraFragment);
    }
}
