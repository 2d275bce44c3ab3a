/*
 * Immutable result of a CinemaDNG export, built once. path tells where the output went, and
 * audioError carries a sound failure apart from the main code and message.
 */
package unnamed;

import org.json.JSONObject;

/** Итог выгрузки CinemaDNG: код (0 — готово), текст ошибки, сводка, куда записано, ошибка звука. */
public final class ExportResult2 {
    public final int code;
    public final String message;
    public final JSONObject info;
    public final String path;
    public final String audioError;

    public ExportResult2(int code, String message, JSONObject info, String path, String audioError) {
        this.code = code;
        this.message = message;
        this.info = info;
        this.path = path;
        this.audioError = audioError;
    }
}
