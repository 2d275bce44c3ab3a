// Stand-in for the Datatransport/WorkManager-like type of a message of the job scheduler that JobDispatcher passes on.
package unnamed;

public class JobMessage {
}
