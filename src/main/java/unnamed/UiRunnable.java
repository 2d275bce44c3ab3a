package unnamed;

import android.util.Size;
import android.view.SurfaceHolder;

import lv.brivirio.mcpro24fps.CameraActivity;

/** On the UI thread, gives preview surface A (kind 0) or B (kind 1) the size looked up for it. */
public final class UiRunnable implements Runnable {
    public final CameraActivity activity;
    public final Size size;
    public final byte kind;

    public UiRunnable(CameraActivity activity, Size size, byte kind) {
        this.activity = activity;
        this.size = size;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SurfaceHolder holder = this.kind == 0 ? this.activity.previewReaderA : this.activity.previewReaderB;
        if (holder != null) {
            holder.setFixedSize(this.size.getWidth(), this.size.getHeight());
        }
    }
}
