/*
 * Checks the picker index first, so the new-folder entry only opens the host's chooser and saves
 * nothing. Any other choice stores app for index 0 and tree for the rest, saves the settings, and
 * rebuilds the options.
 */
package unnamed;

/** Выбор назначения: 0 — загрузки, последний пункт — выбор новой папки, иначе выбранная папка. */
public final class DestinationChoiceHandler implements ChoiceListener {
    public final ConvSheet sheet;
    public final int pickerIndex;

    public DestinationChoiceHandler(ConvSheet sheet, int pickerIndex) {
        this.sheet = sheet;
        this.pickerIndex = pickerIndex;
    }

    @Override
    public final void onChoice(int index) {
        if (index == pickerIndex) {
            sheet.host.chooseDestination();
            return;
        }
        sheet.s.dest = index == 0 ? "app" : "tree";
        sheet.s.save(sheet.activity);
        sheet.rebuildOptions();
    }
}
