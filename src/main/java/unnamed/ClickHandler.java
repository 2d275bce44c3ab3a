/*
 * Click listener that acts on a CameraSettingsController; its byte kind decides both the behaviour
 * and what arg1, arg2 and flag hold. Kind 0 handles the tab storage buttons, and kind 1 handles
 * the menu storage buttons and may open a confirmation dialog. Any other kind opens a file. While
 * owner.dirty2 is set it toggles the file's selection; otherwise it may first offer the file to
 * the controller's player and then falls back to a system chooser. Applying a storage choice sets
 * the static CameraActivity.storageDir, refreshes the activity's storage helper and calls
 * onStorageChanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class ClickHandler implements View.OnClickListener {
    public final byte kind;
    public final CameraSettingsController owner;
    /**
     * Holds a Uri for the default kind and a String for kinds 0 and 1; arg2 likewise holds a
     * Context or a String.
     */
    public final Comparable arg1;
    public final boolean flag;
    public final Object arg2;

    public ClickHandler(CameraSettingsController controller, Comparable first, boolean flag, Object second, byte kind) {
        this.kind = kind;
        this.owner = controller;
        this.arg1 = first;
        this.flag = flag;
        this.arg2 = second;
    }

    /**
     * Fixed to kind 1: first is the location name compared against "secondary" and "thirty", and
     * second is the directory path that may become storageDir.
     */
    public ClickHandler(CameraSettingsController controller, String first, String second, boolean flag) {
        kind = 1;
        owner = controller;
        arg1 = first;
        arg2 = second;
        this.flag = flag;
    }

    public final void onClick(View view) {
        byte kind = this.kind;
        switch (kind) {
            default: {
                CameraSettingsController owner = this.owner;
                Uri uri = (Uri) this.arg1;
                boolean flag = this.flag;
                Context context = (Context) this.arg2;
                CameraActivity activity = owner.activity;

                // While dirty2 is set, a click only toggles this file's selection and never opens
                // it.
                if (owner.dirty2) {
                    owner.toggleSelection(uri);
                } else {
                    if (flag) {
                        // Tried only when flag is set; a true return means the player took the
                        // file and no chooser is shown, while false falls through to the generic
                        // view intent.
                        if (owner.openInPlayer(context, uri, "application/zip")) {
                            return;
                        }
                    }
                    // Files not opened in the own player are handed to other apps
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(335544320);
                    // archive
                    if (CameraActivity.mediaType.equals(2)) {
                        // Archives are sent as "application/mxf" only when the static file type is
                        // mxf, compared case-insensitively; every other archive type is sent as
                        // zip.
                        if (CameraActivity.fileType.equalsIgnoreCase("mxf")) {
                            intent.setDataAndType(uri, "application/mxf");
                        } else {
                            intent.setDataAndType(uri, "application/zip");
                        }
                        // image
                    } else if (CameraActivity.mediaType.equals(1)) {
                        intent.setDataAndType(uri, "image/*");
                    } else {// video
                        intent.setDataAndType(uri, "video/*");
                    }
                    // Lets the receiving app read and write the given uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // A failure to build or launch the chooser is caught and shown as a short
                    // message instead of propagating.
                    try {
                        Intent chooser = Intent.createChooser(intent, null);
                        activity.launchIntent(chooser);
                    } catch (Exception e) {
                        activity.showMessage(0, "Error sharing file");
                    }
                }
                return;
            }
            case 0: {
                CameraSettingsController owner = this.owner;
                String arg1 = (String) this.arg1;
                boolean flag = this.flag;
                String arg2 = (String) this.arg2;
                // Cleared on every click, before any branch runs.
                owner.active2 = false;

                // Clicking a button that is already selected re-applies its state without changing
                // the selection of the other buttons.
                if (view.isSelected()) {
                    owner.resetPreviewState(arg1, flag);
                } else if (arg2.equalsIgnoreCase("thirty")) {
                    if (!flag) {
                        owner.requestStorageAccess(arg1, "tabs");
                    } else {
                        CameraSettingsController.clearStorageSelection(owner.activity.tabsStorageView);
                        view.setSelected(true);
                        owner.resetPreviewState(arg1, true);
                    }
                } else {
                    CameraSettingsController.clearStorageSelection(owner.activity.tabsStorageView);
                    view.setSelected(true);
                    owner.resetPreviewState(arg1, flag);
                }

                break;
            }
            case 1: {
                CameraSettingsController owner = this.owner;
                String arg1 = (String) this.arg1;
                String arg2 = (String) this.arg2;
                boolean flag = this.flag;
                CameraActivity activity = owner.activity;

                // Any location other than "secondary" and "thirty" is applied at once: the menu
                // selection moves to this view and storageDir becomes arg2.
                if (!(arg1.equalsIgnoreCase("secondary") || arg1.equalsIgnoreCase("thirty"))) {
                    CameraSettingsController.clearStorageSelection(activity.menuStorageView);
                    view.setSelected(true);
                    // use this location as the new storage directory
                    CameraActivity.storageDir = arg2;
                    activity.storageHelper.refresh();
                    activity.onStorageChanged();
                }
                // the chosen location is already the storage directory
                else if (arg2 != null && arg2.equalsIgnoreCase(CameraActivity.storageDir)) {
                    // Reached for "secondary" or "thirty" when arg2 matches the current storageDir
                    // case-insensitively (a null arg2 goes to the dialog instead). The switch
                    // happens directly only if the activity allows it and the location is not
                    // "thirty"; otherwise access to the path is requested.
                    if ((activity.canSwitchStorage && !arg1.equalsIgnoreCase("thirty"))) {
                        CameraActivity.storageDir = arg2;
                        activity.storageHelper.refresh();
                        CameraSettingsController.clearStorageSelection(activity.menuStorageView);
                        view.setSelected(true);
                        activity.onStorageChanged();
                    } else {
                        owner.requestStorageAccess(arg2, "menu");
                    }
                } else {
                    // A new directory for "secondary" or "thirty" needs confirmation. The positive
                    // button carries all of the click's data so the choice can be applied later,
                    // and both cancel and dismiss report back to the owner.
                    DialogBuilder builder = new DialogBuilder(activity.menuStorageView.getContext());
                    builder.setTitle(2131690340);
                    builder.setMessage(2131690339);
                    builder.setPositiveButton(2131690456, new DialogPositiveListener(owner, flag, arg1, arg2, view));
                    builder.setNegativeButton(2131690189, new DialogClickHandler(owner, (byte) 2));
                    InputDialogDismissListener dismissListener = new InputDialogDismissListener(owner, (byte) 1);
                    // The dismiss listener and icon are written into the builder's parameter
                    // object, which must happen before show().
                    AlertParams params = (AlertParams) builder.p;
                    params.onDismissListener = dismissListener;
                    params.themeResId = android.R.drawable.ic_dialog_alert;
                    builder.show();
                }
            }
        }
    }

}
