// Stands in for Crashlytics' report file filter: the marker files that an app exception leaves.
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFilter implements FilenameFilter {
    public final String prefix;

    public ReportFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
