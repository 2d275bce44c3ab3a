/*
 * Turns a tone preset id into the curve builder's two inputs, a list index and a top limit read
 * through AppUtils; for example, id 7 keeps index 7, while id 104 folds to 0.
 */
package lv.brivirio.mcpro24fps;

import unnamed.AppUtils;
import unnamed.R;

/** The tone preset ids as the curve builder takes them: an index and the preset's top limit. */
public final class CameraBridge {

    /** Built-in presets (ids below 100) keep their id; the user's own presets share index 0. */
    public static int lookupPresetIndex(Integer presetId) {
        return presetId < 100 ? presetId : 0;
    }

    /** The preset's built-in top limit. */
    public static float lookupPresetValue(Integer presetId) {
        return AppUtils.getPresetValue(R.id.preset_toplimit_wheel, presetId);
    }
}
