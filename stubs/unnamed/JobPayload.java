// Stand-in for the Datatransport/WorkManager-like type of the payload of a scheduled job that JobDispatcher passes on.
package unnamed;

public class JobPayload {
}
