/*
 * A LinearLayout whose single flag, editing, refresh mirrors into every child's activated state.
 * The other methods are thin entry points that change the flag or the selection and then call
 * refresh.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A panel of the camera screen that lists presets. While editing is on its entries show activated
 * (their edit state); refresh (notifyChanged) redraws them after their values changed,
 * refreshPresetList (reload) lays the list out again after presets were added or removed, clear
 * drops the selection of a deleted preset, and a saved preset ends editing and scrolls to the end,
 * where it was added.
 */
public class PresetPanel extends LinearLayout {
    public boolean editing;

    public PresetPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets the same value, so turning editing off deactivates all entries at
            // once.
            getChildAt(i).setActivated(this.editing);
        }
        invalidate();
    }

    public void refreshPresetList() {
        // requestLayout only schedules a new layout pass, while refresh runs immediately, before
        // that pass.
        requestLayout();
        refresh();
    }

    public void onPresetSaved() {
        this.editing = false;
        refresh();
        // Scrolls only when the direct parent is a ScrollView; in any other container the panel
        // stays where it is.
        if (getParent() instanceof ScrollView) {
            ((ScrollView) getParent()).fullScroll(View.FOCUS_DOWN);
        }
    }

    public void onGpuPresetSaved() {
        onPresetSaved();
    }

    public void notifyChanged() {
        refresh();
    }

    public void reload() {
        refreshPresetList();
    }

    public void clear() {
        this.editing = false;
        for (int i = 0; i < getChildCount(); i++) {
            // Selection is cleared here because refresh itself only changes the activated state.
            getChildAt(i).setSelected(false);
        }
        refresh();
    }
}
