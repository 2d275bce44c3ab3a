package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraManager;

/** The screen's actions started where their code belongs, as a user reaches them from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenActionsTest {

    @Test
    public void theLensButtonListsTheCamerasMarksTheOpenOneAndAChosenLensOpensItsCamera() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        StartApp.addBackCamera(RuntimeEnvironment.getApplication());
        ((ShadowCameraManager) Shadow.extract(manager)).addCamera("1", manager.getCameraCharacteristics("0"));
        CameraActivity screen = StartApp.recordingScreen();
        View lensButton = screen.rootView.findViewById(R.id.lens_button);
        ViewGroup lenses = screen.rootView.findViewById(R.id.lens_list_layout);

        lensButton.performClick();
        assertTrue(lensButton.isSelected());
        assertEquals(View.VISIBLE, lenses.getVisibility());
        assertEquals(2, lenses.getChildCount());
        assertEquals("0.", ((TextView) lenses.getChildAt(0)).getText().toString());
        assertTrue(lenses.getChildAt(0).isSelected());
        assertFalse(lenses.getChildAt(1).isSelected());

        lenses.getChildAt(1).performClick();
        StartApp.settle(screen.mainActivity);
        assertEquals("1", screen.cameraDevice.getId());
        assertFalse(lensButton.isSelected());
        assertEquals(View.GONE, lenses.getVisibility());

        // Opened again it is built anew and marks the camera now open; a second click closes it.
        lensButton.performClick();
        assertEquals(2, lenses.getChildCount());
        assertTrue(lenses.getChildAt(1).isSelected());
        assertFalse(lenses.getChildAt(0).isSelected());
        lensButton.performClick();
        assertFalse(lensButton.isSelected());
        assertEquals(View.GONE, lenses.getVisibility());
    }
}
