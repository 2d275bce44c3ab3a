/*
 * Runs one preset follow-up of the camera screen per instance, with the kind fixed at
 * construction, and every kind reaches the screen through the updater's target. Kinds 0 and 1 work
 * as a pair on the same preferences: 0 builds tagged cards on the UI thread, and 1, off that
 * thread, posts a ResultRunnable for each entry back to the UI thread to fill them. Kind 6 chains
 * into kind 3 on the UI thread after reloading the settings, so the resume step sees the fresh
 * values.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The preset follow-ups of the camera screen, picked by kind: 0 lays out one card per saved preset
 * (UI thread), 1 reads their descriptions and posts each card's filling (background), 2 and 7 hide
 * the primary and secondary summary, 3 finishes a reload as a resume does, 4 applies the tone
 * curve after a preset value changed, 5 reads the settings a preset restored and opens the camera
 * on them, 6 reads the settings again before the screen resumes.
 */
public final class ApplyTask implements Runnable {
    public final byte kind;
    public final PresetTextUpdater updater;

    public ApplyTask(PresetTextUpdater updater, byte kind) {
        this.kind = kind;
        this.updater = updater;
    }

    @Override
    public final void run() {
        CameraActivity activity = (CameraActivity) this.updater.target;
        switch (this.kind) {
            case 0: {
                ViewGroup list = activity.presetList;
                list.removeAllViews();
                // getAll returns its keys in no set order, so they are sorted to keep the cards in
                // a stable alphabetical order; an empty preferences file leaves the list empty.
                ArrayList keys = new ArrayList(activity.presetListPrefs.getAll().keySet());
                Collections.sort(keys);
                LayoutInflater inflater = LayoutInflater.from(list.getContext());
                for (Object key : keys) {
                    // The card is found again by its tag when its details are bound.
                    View card = inflater.inflate(R.layout.preset_card, list, false);
                    card.setTag(key);
                    list.addView(card);
                }
                return;
            }
            case 1:
                for (Map.Entry entry : activity.presetListPrefs.getAll().entrySet()) {
                    // A list entry is "<key>|<description>".
                    String stored = String.valueOf(entry.getValue());
                    int bar = stored.indexOf('|');
                    String description = bar < 0 ? "" : stored.substring(bar + 1);
                    // Views are changed only on the UI thread, so each filling is posted there
                    // instead of run here.
                    activity.activity.runOnUiThread(new ResultRunnable(this.updater, entry.getKey(), description, (byte) 13));
                }
                return;
            case 2:
                activity.primaryLabel.setVisibility(View.GONE);
                return;
            case 3:
                this.updater.onAppResumed();
                return;
            case 4:
                ((CameraUiUpdater2) activity.uiUpdater).applyTonemap(true);
                return;
            case 5:
                activity.settings.reloadSettings();
                activity.settings.reopenCamera();
                return;
            case 6:
                activity.settings.reloadSettings();
                // Posting kind 3 after the reload makes the resume step run on the UI thread with
                // the settings already reread.
                activity.activity.runOnUiThread(new ApplyTask(this.updater, (byte) 3));
                return;
            // Every kind above 6 lands here, not only 7.
            default:
                activity.secondaryLabel.setVisibility(View.GONE);
                return;
        }
    }
}
