// Stands in for Crashlytics' FileStore: the app-private folder its settings and reports live in.
package unnamed;

import android.content.Context;
import java.io.File;

public final class StorageRoot {
    public final Object rootDir;

    public StorageRoot(Context context) {
        File dir = new File(context.getFilesDir(), ".com.google.firebase.crashlytics.files.v2");
        dir.mkdirs();
        this.rootDir = dir;
    }
}
