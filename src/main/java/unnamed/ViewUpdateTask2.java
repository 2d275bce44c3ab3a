package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;

import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;

/**
 * Runnable for UI work chosen by kind. Kind 0 sets a Bitmap on an ImageView, skipping a null
 * bitmap and swallowing any exception. Any other kind stops recording through a
 * CameraSettingsController and recreates the MainActivity, but only while that activity is neither
 * destroyed nor finishing.
 */
public final class ViewUpdateTask2 implements Runnable {
    public final byte kind;
    public final Object payload;
    /**
     * Typed as KeyEvent.Callback so one field can hold either the ImageView or the activity; run
     * casts it according to kind.
     */
    public final KeyEvent.Callback target;

    public ViewUpdateTask2(Object payload, KeyEvent.Callback target, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public final void run() {
        byte kind = this.kind;
        KeyEvent.Callback view = this.target;
        Object obj = this.payload;
        switch (kind) {
            default: {
                CameraSettingsController controller = (CameraSettingsController) obj;
                Activity activity = (MainActivity) view;

                // When the activity is finishing or destroyed, neither the recording shutdown nor
                // the recreate happens.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    controller.shutdownRecording();

                    activity.recreate();
                }
                break;
            }
            case 0: {
                Bitmap bm = (Bitmap) obj;
                ImageView imageView = (ImageView) view;
                try {
                    if (bm != null) {
                        imageView.setImageBitmap(bm);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

}
