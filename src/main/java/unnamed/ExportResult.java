/*
 * Immutable result of a video export, built once. Callers read code to tell success, cancellation
 * and failure apart.
 */
package unnamed;

import org.json.JSONObject;

/** Итог видео-экспорта: код (0 — готово, -6 — отменено, иначе ошибка), текст и сводка. */
public final class ExportResult {
    public final int code;
    public final String message;
    public final JSONObject info;

    public ExportResult(int code, String message, JSONObject info) {
        this.code = code;
        this.message = message;
        this.info = info;
    }
}
