package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/** Shows a listed file's thumbnail on the UI thread; without one the view keeps its image. */
public final class ThumbnailUpdater2 implements Runnable {
    public final CameraSettingsController controller;
    public final Bitmap thumbnail;
    public final ImageView view;
    public final String label;
    public final byte kind;

    public ThumbnailUpdater2(CameraSettingsController controller, Bitmap thumbnail, ImageView view, String label, byte kind) {
        this.controller = controller;
        this.thumbnail = thumbnail;
        this.view = view;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (thumbnail != null) {
            view.setImageBitmap(thumbnail);
        }
    }
}
