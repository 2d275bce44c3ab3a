package lv.brivirio.mcpro24fps;

import android.util.Size;
import android.view.View;

/**
 * What the external-display presentation reads of the camera screen: its preview view and the
 * sensor and crop sizes. Zoom, crop mode and preview scale it reads from CameraActivity.
 */
public final class AppSettings {
    public static View previewView;
    public static Size sensorSize;
    public static Size cropSize;
    public static Boolean unusedFlag = false;
}
