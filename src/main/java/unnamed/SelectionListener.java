/*
 * Stores a choice made from an options list into the settings object s of a ConvSheet, then saves
 * the settings and rebuilds the sheet's options. The mode byte picks the setting: 0 stores a
 * String into option, 1 an Integer into numberOption, and any other mode a String into textOption.
 */
package unnamed;

import java.util.ArrayList;

public final class SelectionListener implements IntListener {
    public final byte mode;
    public final ConvSheet owner;
    public final ArrayList options;

    public SelectionListener(ConvSheet owner, ArrayList options, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.options = options;
    }

    @Override
    public final void onResult(int index) {
        byte mode = this.mode;
        ArrayList list = this.options;
        ConvSheet convSheet = this.owner;
        switch (mode) {
            case 0:
                // The index must lie within options, and an element of the wrong type throws
                // ClassCastException at the cast.
                convSheet.s.option = (String) list.get(index);
                // In every case the value is saved before rebuildOptions is called.
                convSheet.s.save(convSheet.activity);
                convSheet.rebuildOptions();
                return;
            case 1:
                convSheet.s.numberOption = (Integer) list.get(index);
                convSheet.s.save(convSheet.activity);
                convSheet.rebuildOptions();
                return;
            default:
                convSheet.s.textOption = (String) list.get(index);
                convSheet.s.save(convSheet.activity);
                convSheet.rebuildOptions();
                return;
        }
    }
}
