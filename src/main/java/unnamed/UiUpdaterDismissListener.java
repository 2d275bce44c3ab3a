package unnamed;

import android.content.DialogInterface;

/** When a preset dialog of the open panel closes, however it closed, the preset panels show the current state. */
public final class UiUpdaterDismissListener implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final CameraUiUpdater2 owner;

    public UiUpdaterDismissListener(CameraUiUpdater2 owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.activity.refreshPresetPanels();
    }
}
