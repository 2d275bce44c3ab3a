package unnamed;

import java.util.List;

/** Выбор битрейта видео для кодека codecIndex; 0 — как в источнике. */
public final class BitrateSelectionListener implements ChoiceListener {
    public final ConvSheet sheet;
    public final int codecIndex;
    public final List<Integer> bitrates;

    public BitrateSelectionListener(ConvSheet sheet, int codecIndex, List<Integer> bitrates) {
        this.sheet = sheet;
        this.codecIndex = codecIndex;
        this.bitrates = bitrates;
    }

    @Override
    public final void onChoice(int index) {
        sheet.s.bitrates[codecIndex] = bitrates.get(index);
        sheet.s.save(sheet.activity);
        sheet.rebuildOptions();
    }
}
