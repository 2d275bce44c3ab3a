/*
 * Performs one camera UI refresh chosen by its kind byte, reading static CameraActivity state and
 * calling back into the owning updater and its activity. Kind 7 covers the range sliders and kind
 * 8 the mode label. Kinds 5 and 6 re-apply the active setting, kind 4 updates both filter buttons
 * and kind 3 the white-balance warning. Kind 2 and unlisted kinds update the range view, and kinds
 * 0 and 1 the filter badge. Because it changes views, it must run on the UI thread.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.DrawInterface;

public final class UiStateUpdateRunnable implements Runnable {

    public final byte kind;
    public final CameraUiUpdater2 owner;

    public UiStateUpdateRunnable(CameraUiUpdater2 owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        CameraActivity activity;
        switch (this.kind) {
            case 7:
                activity = this.owner.activity;
                activity.updateRange();
                // updateRange runs first. Sliders and labels follow only when the selected value
                // lies inside rangeMin..rangeMax inclusive, so value 50 with range 100..3200 stops
                // here.
                if (CameraActivity.selectedValue.intValue() >= activity.rangeMin && CameraActivity.selectedValue.intValue() <= activity.rangeMax) {
                    this.owner.syncSliders();
                    this.owner.updateLabels();
                    return;
                }
                return;
            case 8:
                activity = this.owner.activity;
                // Text shows only when the label is enabled, a mode case matches and the format
                // isn't "raw"; every other path hides it (8 is GONE, 0 is VISIBLE).
                if (CameraActivity.isModeLabelEnabled()) {
                    if (CameraActivity.screenMode == 1 && this.owner.isAutoModeActive()) {
                        activity.modeLabel.setText(activity.loadString(2131690096));
                    } else if (CameraActivity.screenMode == 2 && this.owner.isFlashActive()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(activity.loadString(2131690099));
                        // Below API 34 the flash text gets a trailing asterisk.
                        sb.append(Build.VERSION.SDK_INT < 34 ? "*" : "");
                        activity.modeLabel.setText(sb.toString());
                    } else if (CameraActivity.screenMode == 99) {
                        activity.modeLabel.setText(activity.loadString(2131690111));
                    } else {
                        // No mode case matched, so the label is hidden at once, without the raw
                        // check.
                        activity.modeLabel.setVisibility(8);
                        return;
                    }
                    if (!CameraActivity.outputFormat.equals("raw")) {
                        activity.modeLabel.setVisibility(0);
                        return;
                    }
                }
                activity.modeLabel.setVisibility(8);
                return;
            case 6:
                activity = this.owner.activity;
                // Same inclusive range check as kind 7; out of range, nothing is applied.
                if (CameraActivity.selectedValue.intValue() >= activity.rangeMin && CameraActivity.selectedValue.intValue() <= activity.rangeMax) {
                    this.owner.applyColorCorrection(true);
                    activity.applySetting(activity.activeSetting, false);
                    return;
                }
                return;
            case 5:
                activity = this.owner.activity;
                activity.applySetting(activity.activeSetting, false);
                return;
            case 4: {
                activity = this.owner.activity;
                // Starting values serve types 1 and 4: the first drawable with 9.4 dp left
                // padding. Types 2 and 5 switch to 10 dp and the second drawable, types 3 and 6 to
                // 13 dp and the third.
                int drawableId = 2131165529;
                float paddingDp = 9.4f;
                boolean selected = true;
                boolean activated;
                // Types 1-3 mark the filter buttons as selected, types 4-6 as activated
                if (CameraActivity.filterStrength > 0 && this.owner.computeMode(CameraActivity.filterStrength, false, false) > 0) {
                    switch (CameraActivity.filterType) {
                        case 1:
                            activated = false;
                            break;
                        case 2:
                            paddingDp = 10.0f;
                            activated = false;
                            drawableId = 2131165530;
                            break;
                        case 3:
                            activated = false;
                            paddingDp = 13.0f;
                            drawableId = 2131165531;
                            break;
                        case 4:
                            activated = true;
                            selected = false;
                            break;
                        case 5:
                            paddingDp = 10.0f;
                            activated = true;
                            selected = false;
                            drawableId = 2131165530;
                            break;
                        case 6:
                            activated = true;
                            selected = false;
                            paddingDp = 13.0f;
                            drawableId = 2131165531;
                            break;
                        default:
                            activated = false;
                            selected = false;
                            break;
                    }
                } else {
                    activated = false;
                    selected = false;
                }
                // Both filter buttons get the same drawable, flags and padding, with 2 dp top and
                // bottom and none on the right.
                activity.filterButton.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                activity.filterButton.setSelected(selected);
                activity.filterButton.setActivated(activated);
                activity.filterButton.setPadding(DisplayUtils.dpToPx(paddingDp), DisplayUtils.dpToPx(2.0f), 0, DisplayUtils.dpToPx(2.0f));
                activity.filterButtonAlt.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                activity.filterButtonAlt.setSelected(selected);
                activity.filterButtonAlt.setActivated(activated);
                activity.filterButtonAlt.setPadding(DisplayUtils.dpToPx(paddingDp), DisplayUtils.dpToPx(2.0f), 0, DisplayUtils.dpToPx(2.0f));
                return;
            }
            case 3:
                // The warning is GONE when matchesWbPreset is true and VISIBLE otherwise.
                boolean matchesWbPreset = this.owner.matchesWbPreset();
                View view = this.owner.activity.wbWarningView;
                if (matchesWbPreset) {
                    view.setVisibility(8);
                } else {
                    view.setVisibility(0);
                }
                return;
            case 2:
                ((DrawInterface) this.owner.activity.rangeView).setValues(null, null, null, null, false);
                return;
            case 1:
                // Kind 1 only syncs the badge type with filterType; kind 0 decides whether the
                // badge shows.
                this.owner.activity.filterBadge.setType(CameraActivity.filterType);
                return;
            case 0:
                // The badge is hidden when computeMode gives 0 or less or the format is "raw", the
                // same raw rule the mode label uses. A result of 2 with a non-raw format shows it.
                if (this.owner.computeMode(CameraActivity.filterStrength, false, false) <= 0 || CameraActivity.outputFormat.equals("raw")) {
                    this.owner.activity.filterBadge.setVisibility(8);
                    return;
                } else {
                    this.owner.activity.filterBadge.setVisibility(0);
                    return;
                }
            default:
                ((DrawInterface) this.owner.activity.rangeView).setValues(null, null, null, null, true);
                return;
        }
    }
}
