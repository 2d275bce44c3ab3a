/*
 * Maps the chosen index through the array for this sheet group and stores the result in the
 * sheet's Settings. It then saves them with the sheet's activity and rebuilds the options, in that
 * order. An index outside its array throws before anything is saved.
 */
package unnamed;

/**
 * Выбор в группе листа конвертации, сохраняемый в настройки: 0 фильтр, 1 контейнер,
 * 2 метаданные, 3 битрейт звука, 4 вид вывода, 5 кривая, 6 тайминг, 7 демозаика.
 */
public final class SettingChoiceHandler implements ChoiceListener {
    public final ConvSheet sheet;
    public final byte kind;

    public SettingChoiceHandler(ConvSheet sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onChoice(int index) {
        Settings s = sheet.s;
        switch (kind) {
            case 0: s.filter = Settings.FILTERS[index]; break;
            case 1: s.container = Settings.CONTAINERS[index]; break;
            case 2: s.metadata = Settings.METADATA_FORMATS[index]; break;
            // Kilobits become bits per second: an entry of 128 stores 128000.
            case 3: s.audioBitrate = ConvSheet.audioBitratesKbps[index] * 1000; break;
            case 4: s.kind = Settings.KINDS[index]; break;
            case 5: s.profile = Settings.VIEW_PROFILES[index]; break;
            case 6: s.timing = Settings.TIMINGS[index]; break;
            // Every kind above 6 lands here and sets the algorithm.
            default: s.algo = Settings.ALGORITHMS[index]; break;
        }
        s.save(sheet.activity);
        sheet.rebuildOptions();
    }
}
