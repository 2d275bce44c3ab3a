// Stands in for androidx.profileinstaller's verification record: what the install left for ART, kept in the app's files.
package unnamed;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class InstallReporter {

    /**
     * Records the sizes of the current and the compiled (reference) profile, and whether this
     * install wrote the profile on a forced call. A failed write is dropped.
     */
    public static void report(Context context, boolean forcedWrite) {
        String packageName = context.getPackageName();
        long current = new File(new File("/data/misc/profiles/cur/0", packageName), "primary.prof").length();
        long reference = new File(new File("/data/misc/profiles/ref", packageName), "primary.prof").length();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(context.getFilesDir(), "profileInstalled")))) {
            out.writeLong(current);
            out.writeLong(reference);
            out.writeBoolean(forcedWrite);
        } catch (IOException ignored) {
        }
    }
}
