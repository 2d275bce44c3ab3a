// Stands in for the measurement library's job service host, which ends a finished job.
package unnamed;

import android.app.job.JobParameters;

public interface JobHost {
    void finishJob(JobParameters params);
}
