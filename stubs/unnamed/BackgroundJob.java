// Stands in for androidx.loader's AsyncTaskLoader as its load task sees it: the pending load to run.
package unnamed;

public interface BackgroundJob {
    void execute();
}
