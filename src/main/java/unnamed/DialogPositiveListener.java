/*
 * On the granted path the steps run in order: the static storage directory is set before the
 * storage helper refreshes, the menu's selection is cleared before the tapped view is selected,
 * and onStorageChanged runs last. Without access, the click only requests access for dir with the
 * string menu and changes nothing else.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Positive button of the storage switch confirmation: a location with granted access (flag)
 * becomes the storage directory, otherwise access to it is requested first.
 */
public final class DialogPositiveListener implements DialogInterface.OnClickListener {
    public final CameraSettingsController owner;
    public final boolean flag;
    public final String location;
    public final String dir;
    public final View view;

    public DialogPositiveListener(CameraSettingsController owner, boolean flag, String location, String dir, View view) {
        this.owner = owner;
        this.flag = flag;
        this.location = location;
        this.dir = dir;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CameraActivity activity = owner.activity;
        if (!flag) {
            owner.requestStorageAccess(dir, "menu");
            return;
        }
        CameraActivity.storageDir = dir;
        activity.storageHelper.refresh();
        // Clearing first leaves exactly one selected entry once the tapped view is selected.
        CameraSettingsController.clearStorageSelection(activity.menuStorageView);
        view.setSelected(true);
        activity.onStorageChanged();
    }
}
