// Stands in for the measurement SDK's task queued on its host: it notes when it was made and runs one call on the host's service.
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public abstract class Task implements Runnable {
    /** The time the call was made, which the service is given with it. */
    public final long timestamp;
    /** Whether a failing call is reported; the task that reports a failure is not. */
    public final boolean reportFailure;

    public Task(TaskHost host, boolean reportFailure) {
        this.timestamp = System.currentTimeMillis();
        this.reportFailure = reportFailure;
    }

    public abstract void execute() throws RemoteException;

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            if (reportFailure) {
                Log.w("FA", "Measurement service call failed: " + e);
            }
        }
    }
}
