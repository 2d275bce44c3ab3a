/*
 * Scans the display's supported modes and sets the chosen one's id as the window's preferred
 * display mode. It returns without changing anything when the presentation has no window or no
 * mode reaches the requested rate.
 */
package unnamed;

import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * Kind 1: switches the presentation's display to the lowest refresh rate that is at least the
 * requested one, in the largest size that rate offers.
 */
public final class RefreshRateTask implements Runnable {
    public final DisplayPresentation presentation;
    public final float requested;
    public final byte kind;

    public RefreshRateTask(DisplayPresentation presentation, float requested, byte kind) {
        this.presentation = presentation;
        this.requested = requested;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Window window = presentation.getWindow();
        if (window == null) return;
        Display.Mode best = null;
        for (Display.Mode mode : presentation.getDisplay().getSupportedModes()) {
            float rate = mode.getRefreshRate();
            if (rate < requested) continue;
            // Example: asked for 60 with modes 60 Hz at 1080x2400, 60 Hz at 720x1600 and 90 Hz, a
            // 60 Hz mode beats 90, and of the two 60 Hz modes the larger pixel count, 1080x2400,
            // wins.
            if (best == null || rate < best.getRefreshRate()
                    || (rate == best.getRefreshRate() && mode.getPhysicalWidth() * mode.getPhysicalHeight() > best.getPhysicalWidth() * best.getPhysicalHeight())) {
                best = mode;
            }
        }
        if (best == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.preferredDisplayModeId = best.getModeId();
        window.setAttributes(params);
    }
}
