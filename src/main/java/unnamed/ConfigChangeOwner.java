/*
 * Registered with Choreographer, it does the work inside the frame callback by calling the task's
 * run directly rather than posting it.
 */
package unnamed;

import android.view.Choreographer;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The camera screen's frame callback after a configuration change: on the next frame the layout is
 * refreshed and a preview frame requested (ConfigChangeTask).
 */
public final class ConfigChangeOwner implements Choreographer.FrameCallback {
    public final CameraActivity camera;

    public ConfigChangeOwner(CameraActivity camera) {
        this.camera = camera;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // A new task is made for every frame this callback receives.
        new ConfigChangeTask(this, (byte) 0).run();
    }
}
