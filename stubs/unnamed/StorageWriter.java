// Stands in for Crashlytics' metadata store: writes a session's custom keys as JSON into the session's folder.
package unnamed;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class StorageWriter {
    public final File root;

    public StorageWriter(File root) {
        this.root = root;
    }

    /** Writes the keys to "keys" (or "internal-keys") under the session's folder. */
    public void write(String sessionId, Map keys, boolean internal) {
        File dir = new File(root, sessionId);
        dir.mkdirs();
        File file = new File(dir, internal ? "internal-keys" : "keys");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new JSONObject(keys).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Error serializing key/value metadata.", e);
        }
    }
}
