/*
 * Applies the value picked from a list to the Settings field that kind selects, saves the settings
 * and rebuilds the sheet's options so the new choice shows.
 */
package unnamed;

import java.util.List;

/** Выбор из списка значений: 0 кодек звука, 1 частота звука, 2 кодек видео. */
public final class ListChoiceHandler implements ChoiceListener {
    public final ConvSheet sheet;
    public final List values;
    public final byte kind;

    public ListChoiceHandler(ConvSheet sheet, List values, byte kind) {
        this.sheet = sheet;
        this.values = values;
        this.kind = kind;
    }

    @Override
    public final void onChoice(int index) {
        Settings s = sheet.s;
        Object value = values.get(index);
        // Any kind other than 0 or 1 writes codec; a value of the wrong type for its field throws
        // ClassCastException before anything is saved.
        switch (kind) {
            case 0: s.audio = (String) value; break;
            case 1: s.audioRate = (Integer) value; break;
            default: s.codec = (String) value; break;
        }
        // Saving comes before the rebuild, so the rebuild sees the new value already in place.
        s.save(sheet.activity);
        sheet.rebuildOptions();
    }
}
