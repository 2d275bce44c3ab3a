// Stands in for Crashlytics' report with its session id: the id and the file the report was written to.
package unnamed;

import java.io.File;

public final class ReportEntry {
    public final String reportId;
    public final File reportFile;

    public ReportEntry(String reportId, File reportFile) {
        this.reportId = reportId;
        this.reportFile = reportFile;
    }
}
