/*
 * Holds one probe's outcome. isValid requires a VBR run, a path and a positive probe time. toJson
 * writes the fields with putOpt, so absent runs and strings are left out of the output.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Итог пробы VBR/CBR кодера; supported — писать в CBR. */
public final class CodecProbeResult {
    public boolean supported;
    public CodecRun vbr;
    public CodecRun cbr;
    public long probedAt;
    public String path;
    public boolean fromCache;
    public String source;
    public long durationMs;

    public final boolean isValid() {
        return vbr != null && path != null && probedAt > 0;
    }

    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // The keys differ from the field names: supported is written as cbr, the CBR run as
            // cbrProbe and the duration as msCheck.
            obj.put("cbr", supported).putOpt("vbr", vbr != null ? vbr.toJson() : null)
                .putOpt("cbrProbe", cbr != null ? cbr.toJson() : null).put("probedAt", probedAt)
                .putOpt("path", path).put("fromCache", fromCache).putOpt("source", source)
                .put("msCheck", durationMs);
        } catch (JSONException ignored) {
        }
        return obj;
    }
}
