// Stand-in for the Datatransport/WorkManager-like type of a scheduled job's result that JobDispatcher passes on.
package unnamed;

public class JobResult {
}
