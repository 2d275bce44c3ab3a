/*
 * Applies a double-tap zoom: it reaches the camera activity through the dispatcher's gesture
 * listener, refreshes the preview request, and only then posts a kind-2 UiUpdateTask to the UI
 * thread.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Runs on the background executor after a double tap zoomed the preview: the repeating request
 * takes the new zoom, then the zoom button's icon follows on the UI thread.
 */
public final class DoubleTapZoomTask implements Runnable {
    public final byte kind;
    public final TouchDispatcher owner;

    public DoubleTapZoomTask(TouchDispatcher owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The dispatcher's target must be a TouchGestureListener; any other target makes this cast
        // throw ClassCastException.
        CameraActivity activity = ((TouchGestureListener) this.owner.target).host;
        activity.updatePreview();
        activity.activity.runOnUiThread(new UiUpdateTask(activity.settings, (byte) 2));
    }
}
