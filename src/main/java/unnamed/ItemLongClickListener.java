/*
 * A long-press handler that sets the controller's dirty2 flag and toggles the row's uri in the
 * selection; returning true consumes the press, so no ordinary click follows it.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * A long press on a file row starts the select mode with that file; further taps (ClickHandler)
 * then add or remove files until the last one is taken out.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final CameraSettingsController controller;
    public final Uri uri;
    public final byte kind;

    public ItemLongClickListener(CameraSettingsController controller, Uri uri, byte kind) {
        this.controller = controller;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        // dirty2 is set before the toggle, so it is set whether the uri ends up added or removed.
        controller.dirty2 = true;
        controller.toggleSelection(uri);
        return true;
    }
}
