package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The screen's UI steps joined to its views (ShowTask, ViewUpdateTask, ...), as a user sees them from the start. */
@RunWith(RobolectricTestRunner.class)
public class ScreenUiStepsTest {

    @After
    public void infoItemsOff() {
        CameraActivity.showInfoFps = CameraActivity.showInfoResolution = CameraActivity.showInfoCodec = 0;
        CameraActivity.showInfoBitdepth = CameraActivity.showInfoMbps = 0;
    }

    @Test
    public void theInfoTogglesShowTheRecordingsSettingsInTheInfoBar() {
        CameraActivity screen = StartApp.recordingScreen();
        View bar = screen.rootView.findViewById(R.id.info_bar);
        TextView line = screen.rootView.findViewById(R.id.info_line);
        assertEquals(View.GONE, bar.getVisibility());

        int[] items = {R.id.check_info_fps, R.id.check_info_resolution, R.id.check_info_codec, R.id.check_info_bitdepth, R.id.check_info_mbps};
        for (int id : items) {
            ((CheckBox) screen.rootView.findViewById(id)).setChecked(true);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("30fps, 1920x1080, HEVC, 8-bit, 0Mbps;", line.getText().toString());

        ((CheckBox) screen.rootView.findViewById(R.id.check_info_codec)).setChecked(false);
        ShadowLooper.idleMainLooper();
        assertEquals("30fps, 1920x1080, 8-bit, 0Mbps;", line.getText().toString());

        for (int id : items) {
            ((CheckBox) screen.rootView.findViewById(id)).setChecked(false);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, line.getVisibility());
        assertEquals("", line.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
