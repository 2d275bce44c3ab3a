/*
 * The caller builds the views and then posts this runnable. run picks the target container by
 * kind, clears it and adds every view again in list order.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Runs on the UI thread: puts the storage choices just built (kind 0 the file list's buttons, into
 * the row of its tabs; kind 1 volume rows, into the settings panel's storage list), in their order,
 * in place of the old ones.
 */
public final class VolumeListUpdater implements Runnable {
    public final CameraSettingsController controller;
    public final ArrayList views;
    public final byte kind;

    public VolumeListUpdater(CameraSettingsController controller, ArrayList views, byte kind) {
        this.controller = controller;
        this.views = views;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ViewGroup list = (ViewGroup) (this.kind == 0 ? this.controller.activity.tabsStorageView : this.controller.storageList);
        // If the container does not exist yet, the old children stay in place and the new views
        // are dropped.
        if (list == null) return;
        list.removeAllViews();
        for (Object item : this.views) {
            View view = (View) item;
            // A view can have only one parent, and addView throws if the view already has one, so
            // it is detached from any previous container first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            list.addView(view);
        }
    }
}
