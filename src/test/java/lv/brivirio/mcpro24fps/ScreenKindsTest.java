package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Screen steps of the merged action and task classes, started from the views they belong to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenKindsTest {

    @Test
    public void theFilesChosenByALongPressAreDeletedAfterTheQuestionAndTheSelectModeEnds() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        Bitmap red = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            FileListJobsTest.video(screen, name, red);
        }
        screen.rootView.findViewById(R.id.files_button).performClick();
        FileListJobsTest.rows(screen);
        screen.videoTab.performClick();
        List<ViewGroup> rows = FileListJobsTest.rows(screen);
        List<String> names = FileListJobsTest.names(rows);
        View a = rows.get(names.indexOf("a.mp4"));
        View b = rows.get(names.indexOf("b.mp4"));
        View c = rows.get(names.indexOf("c.mp4"));
        a.performLongClick();
        c.performLongClick();

        screen.rootView.findViewById(R.id.file_delete_selected).performClick();
        unnamed.AlertDialog question = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(new File(FileListJobsTest.folder(), "a.mp4").exists());
        question.controller.buttonListeners[0].onClick(question, DialogInterface.BUTTON_POSITIVE);

        assertFalse(new File(FileListJobsTest.folder(), "a.mp4").exists());
        assertFalse(new File(FileListJobsTest.folder(), "c.mp4").exists());
        assertTrue(new File(FileListJobsTest.folder(), "b.mp4").exists());
        assertEquals(View.GONE, a.getVisibility());
        assertEquals(View.GONE, c.getVisibility());
        assertEquals(View.VISIBLE, b.getVisibility());
        assertTrue(screen.settings.selectedUris.isEmpty());
    }
}
