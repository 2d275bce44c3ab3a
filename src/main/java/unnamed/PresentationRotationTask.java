/*
 * Runnable that sizes and rotates one of a DisplayPresentation's two preview surfaces, picked by
 * kind, and then raises that surface's panel above the other.
 */
package unnamed;

import android.util.Size;
import android.view.ViewGroup;

import lv.brivirio.mcpro24fps.PreviewSurfaceRenderer;

/**
 * Turns the external display's GPU preview with the camera screen and brings it to the front: kind
 * 0 the primary surface ("gpup", top panel), any other kind the raw one ("gpur", bottom panel). A
 * portrait turn lays the surface out with the display's width and height swapped.
 */
public final class PresentationRotationTask implements Runnable {
    public final DisplayPresentation presentation;
    public final boolean portrait;
    public final int rotation;
    public final byte kind;

    public PresentationRotationTask(DisplayPresentation presentation, boolean portrait, int rotation, byte kind) {
        this.presentation = presentation;
        this.portrait = portrait;
        this.rotation = rotation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DisplayPresentation p = this.presentation;
        PreviewSurfaceRenderer surface = this.kind == 0 ? p.rendererSurfaceA : p.rendererSurfaceB;
        ViewGroup panel = this.kind == 0 ? p.topPanel : p.bottomPanel;
        // Does nothing if the chosen surface or its panel does not exist yet.
        if (surface == null || panel == null) {
            return;
        }
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        // Without layout params the sizing step is skipped, but the rotation and raising below
        // still happen.
        if (params != null) {
            Size size = p.getCurrentSize();
            // Example: a 1920x1080 current size laid out in portrait gives a surface 1080 wide and
            // 1920 high, which the view rotation below then turns.
            params.width = this.portrait ? size.getHeight() : size.getWidth();
            params.height = this.portrait ? size.getWidth() : size.getHeight();
            surface.setLayoutParams(params);
        }
        // rotation counts quarter turns: rotation 1 gives -90 degrees, turning the view against
        // the screen's turn.
        surface.setRotation(-this.rotation * 90.0f);
        panel.bringToFront();
    }
}
