// Stands in for Firebase datatransport's JobInfoSchedulerService, the job that uploads queued telemetry; no uploader is in this project, so a job has nothing to send.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // No upload; datatransport's own service uploads and returns true.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
