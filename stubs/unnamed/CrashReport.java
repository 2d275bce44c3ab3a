// Stands in for Firebase Crashlytics' crash report on its way to the transport: its key and the report file.
package unnamed;

import java.io.File;

public final class CrashReport {
    public final ReportKey key;
    public final File file;

    public CrashReport(ReportKey key, File file) {
        this.key = key;
        this.file = file;
    }
}
