/*
 * Handles a scheduled job by sending a save broadcast that carries show=true and the job id, then
 * running JobTask on a new thread so that onStartJob returns to the main thread at once.
 */
package lv.brivirio.mcpro24fps;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import unnamed.JobTask;

public class MCJobService extends JobService {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    // Broadcast restricted to this app's own package
    public static void sendSaveBroadcast(MCJobService service, boolean show, int id) {
        Intent intent = new Intent();
        intent.setAction("com.brivirio.mcpro24fps.fragment.metadata.save");
        intent.putExtra("show", show);
        intent.putExtra("id", id);
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        sendSaveBroadcast(this, true, params.getJobId());
        new Thread(new JobTask(this, params, this, (byte) 0), "MCJobService").start();
        // Returning true tells JobScheduler that the work continues on the thread, and the job
        // stays active until jobFinished is called for these params.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // false asks JobScheduler not to reschedule the job when it is stopped early.
        return false;
    }
}
