/*
 * Both kinds reach the activity through the updater's target, cast to CameraActivity. Kind 0 only
 * builds and shows the yes/no dialog. The deletion itself is left to the yes button's listener,
 * which receives the same updater and key, while the no button has no listener. Kind 1 hides the
 * panel and clears the shown flag together so the two stay in step.
 */
package unnamed;

import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The delete button of a saved preset's card (kind 0) asks before the preset's settings file and
 * list entry go; a tap on the card itself (kind 1) closes the preset panel.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final byte kind;
    public final String key;
    public final PresetTextUpdater updater;

    public DismissClickListener(PresetTextUpdater updater, String key, byte kind) {
        this.kind = kind;
        this.updater = updater;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        CameraActivity activity = (CameraActivity) this.updater.target;
        if (this.kind == 0) {
            DialogBuilder builder = new DialogBuilder(activity.activity);
            builder.setTitle(R.string.delete);
            builder.setPositiveButton(R.string.yes, new DialogClickListener3(this.updater, this.key, (byte) 0));
            builder.setNegativeButton(R.string.no, null);
            builder.show();
            return;
        }
        activity.presetPanel.setVisibility(View.GONE);
        activity.presetPanelShown = false;
    }
}
