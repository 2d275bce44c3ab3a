/*
 * A Runnable that switches on kind to make one change to a DisplayPresentation, either touching
 * its fields or calling one of its methods. Any kind without a case of its own, 8 included,
 * reaches the last branch, which hides panels A and B.
 */
package unnamed;

import android.view.View;

/**
 * A step on the external-display presentation, posted to its main handler. The kind picks it:
 * 16, 0 and 3 lay textures C, B and A out for the current rotation and flip; 10, 14 and 9 bring
 * the CPU texture of mode "cpup" (A), "cpur" (B) or "cpuv" (C) to the front; 6 lays the preview
 * out again after a scale reset; 2 marks texture C as fed by the session; 13 ends the loading
 * state; 18 redraws the textures and the grid; 5 and 8 hide the panels that mirror the camera
 * screen's hint icon and hint panel.
 */
public final class HdmiTask implements Runnable {
    public final DisplayPresentation presentation;
    public final byte kind;

    public HdmiTask(DisplayPresentation presentation, byte kind) {
        this.presentation = presentation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DisplayPresentation p = this.presentation;
        switch (kind) {
            case 16:
                // The three layout kinds share OrientationTask and differ only in its final byte
                // (0, 1 or 2); it runs at once on this thread rather than being posted.
                new OrientationTask(p, p.displayMode, p.modeFlag, "setDisplayMode", null, (byte) 0).run();
                return;
            case 0:
                new OrientationTask(p, p.displayMode, p.modeFlag, "setDisplayMode", null, (byte) 1).run();
                return;
            case 3:
                new OrientationTask(p, p.displayMode, p.modeFlag, "setDisplayMode", null, (byte) 2).run();
                return;
            case 10:
                p.leftPanel.bringToFront();
                return;
            case 14:
                p.rightPanel.bringToFront();
                return;
            case 9:
                p.centerPanel.bringToFront();
                return;
            case 6:
                p.layoutPreview();
                return;
            case 2:
                // The flag is set before notifyReadyIfReady, so that call already sees this part
                // as ready.
                p.thirdPartReady = true;
                p.notifyReadyIfReady();
                return;
            case 13:
                p.rendererReady = true;
                // rendererReady is set whether or not there is a loading view; the view is hidden
                // only when it exists.
                if (p.loadingView != null) p.loadingView.setVisibility(View.GONE);
                return;
            case 18:
                if (p.rendererTextureA != null) p.rendererTextureA.invalidate();
                if (p.rendererTextureB != null) p.rendererTextureB.invalidate();
                if (p.rendererTextureC != null) p.rendererTextureC.invalidate();
                if (p.gridView != null) p.gridView.invalidate();
                return;
            case 5:
                p.controlPanelC.setVisibility(View.GONE);
                return;
            default:
                p.controlPanelA.setVisibility(View.GONE);
                p.controlPanelB.setVisibility(View.GONE);
        }
    }
}
