/*
 * Runnable that carries a finished probe's results and a request id. run copies them into the
 * ConvSheet's fields only while the id still equals sheet.probeGen, so results of an older probe
 * are dropped. After copying, it clears probing and rebuilds the options only when the sheet is
 * shown.
 */
package unnamed;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Переносит в лист конвертации итог пробы файла (MediaProbeTask), если за это время не начата
 * новая проба: сведения о потоке, возможности кодеков, частоты AAC и папки назначения.
 */
public final class ProbeResultApplier implements Runnable {
    public final ConvSheet sheet;
    public final int requestId;
    public final JSONObject streamInfo;
    public final JSONObject capabilities;
    public final Uri uri;
    public final int[] sampleRates;
    public final String[] destinations;
    public final long probeMs;

    public ProbeResultApplier(ConvSheet sheet, int requestId, JSONObject streamInfo, JSONObject capabilities,
            Uri uri, int[] sampleRates, String[] destinations, long probeMs) {
        this.sheet = sheet;
        this.requestId = requestId;
        this.streamInfo = streamInfo;
        this.capabilities = capabilities;
        this.uri = uri;
        this.sampleRates = sampleRates;
        this.destinations = destinations;
        this.probeMs = probeMs;
    }

    @Override
    public final void run() {
        ConvSheet sheet = this.sheet;
        // Example: if probeGen has moved on to 5, a late result carrying id 4 returns here and
        // changes nothing.
        if (requestId != sheet.probeGen) return;
        sheet.probing = false;
        sheet.streamCaps = streamInfo;
        sheet.resolveContext = capabilities;
        sheet.probedUri = uri;
        sheet.audioRates = sampleRates;
        // destinations must hold at least three entries: a destination hint, a tree name, and a
        // third entry that is non-null when the tree is granted.
        sheet.destHint = destinations[0];
        sheet.treeName = destinations[1];
        sheet.treeGranted = destinations[2] != null;
        // When the sheet is hidden, only the fields change and no options are rebuilt.
        if (sheet.sheetShown) sheet.rebuildOptions();
    }
}
