/*
 * Records the counts, buffer sizes, timings and texts of one encoder trial and moves them to and
 * from JSON under short keys. isUsable judges the trial, and fromJson rebuilds a run from what
 * toJson wrote.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Один пробный прогон кодера на шумовых кадрах. */
public final class CodecRun {
    public int inputFrames;
    public int outputFrames;
    public int maxOutputSize;
    public int maxOutputCapacity;
    public long setupMs;
    public long encodeMs;
    public long totalMs;
    public String error;
    public String formatInfo;
    public String eglInfo;

    /** Прогон годен: без ошибки, каждый кадр вышел и ни один не упёрся в ёмкость буфера. */
    public final boolean isUsable() {
        // Every frame must come out and the largest output must stay below capacity; with capacity
        // 1000, a 1000-byte frame fails and 999 bytes pass. Zero input frames always fail.
        return error == null && inputFrames > 0 && outputFrames >= inputFrames
            && maxOutputSize < maxOutputCapacity;
    }

    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("in", inputFrames).put("out", outputFrames).put("maxSize", maxOutputSize)
                .put("maxCap", maxOutputCapacity).put("setupMs", setupMs).put("encodeMs", encodeMs)
                .put("totalMs", totalMs).putOpt("error", error).putOpt("format", formatInfo)
                .putOpt("egl", eglInfo);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    /** Прогон из JSON; null — если его нет или он неполон. */
    public static CodecRun fromJson(JSONObject obj) {
        // Only in and out are required; any other missing number reads as 0.
        if (obj == null || !obj.has("in") || !obj.has("out")) {
            return null;
        }
        CodecRun run = new CodecRun();
        run.inputFrames = obj.optInt("in");
        run.outputFrames = obj.optInt("out");
        run.maxOutputSize = obj.optInt("maxSize");
        run.maxOutputCapacity = obj.optInt("maxCap");
        run.setupMs = obj.optLong("setupMs");
        run.encodeMs = obj.optLong("encodeMs");
        run.totalMs = obj.optLong("totalMs");
        // The null fallback keeps an absent error null, so a stored run without an error stays
        // usable after the round trip.
        run.error = obj.optString("error", null);
        run.formatInfo = obj.optString("format", null);
        run.eglInfo = obj.optString("egl", null);
        return run;
    }
}
