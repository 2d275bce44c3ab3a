/*
 * Handles a pick in the size list: the chosen size goes into the sheet's settings, which are saved
 * before the options are rebuilt to match.
 */
package unnamed;

/** Выбор размера видео из размеров, доступных выбранному кодеку. */
public final class SizeChoiceHandler implements ChoiceListener {
    public final ConvSheet sheet;
    public final VideoFormatSelection selection;
    public final byte kind;

    public SizeChoiceHandler(ConvSheet sheet, VideoFormatSelection selection, byte kind) {
        this.sheet = sheet;
        this.selection = selection;
        this.kind = kind;
    }

    @Override
    public final void onChoice(int index) {
        // index must lie within availableSizes, or get throws before anything is saved.
        sheet.s.size = selection.availableSizes.get(index);
        sheet.s.save(sheet.activity);
        sheet.rebuildOptions();
    }
}
