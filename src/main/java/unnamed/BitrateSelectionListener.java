/*
 * Serves one of two roles, chosen by the constructor: a picker callback that stores the chosen
 * bitrate for one codec, or a supplier that reschedules an upload request at the next attempt.
 * Each constructor fills only its own role's fields and leaves the other role's fields null.
 */
package unnamed;

import java.util.List;

/** Выбор битрейта видео для кодека codecIndex; 0 — как в источнике. */
public final class BitrateSelectionListener implements ChoiceListener, ValueSupplier {
    public final ConvSheet sheet;
    public final int codecIndex;
    public final List<Integer> bitrates;
    /** The transport uploader's role: the critical section that schedules request again, at attempt codecIndex + 1. */
    public final VideoMetadata uploader;
    public final Request request;

    public BitrateSelectionListener(ConvSheet sheet, int codecIndex, List<Integer> bitrates) {
        this.sheet = sheet;
        this.codecIndex = codecIndex;
        this.bitrates = bitrates;
        this.uploader = null;
        this.request = null;
    }

    public BitrateSelectionListener(VideoMetadata uploader, Request request, int attempt) {
        this.sheet = null;
        this.bitrates = null;
        this.codecIndex = attempt;
        this.uploader = uploader;
        this.request = request;
    }

    @Override
    public final Object getValue() {
        ((FileAdapter) uploader.fileAdapter).schedule(request, codecIndex + 1, false);
        return null;
    }

    @Override
    public final void onChoice(int index) {
        // The list index maps to a bitrate, which is saved before the options are rebuilt so that
        // the sheet shows the new choice.
        sheet.s.bitrates[codecIndex] = bitrates.get(index);
        sheet.s.save(sheet.activity);
        sheet.rebuildOptions();
    }
}
