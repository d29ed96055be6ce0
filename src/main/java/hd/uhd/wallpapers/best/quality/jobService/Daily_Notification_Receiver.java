package hd.uhd.wallpapers.best.quality.jobService;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class Daily_Notification_Receiver extends JobService {

    public Daily_Notification_Receiver() {
    }

    private static final String TAG = "JOBSCHEDULAR";

    private void logStarted(JobParameters jobParameters) {
        Log.d(TAG, "STARTED");
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        logStarted(jobParameters);
        // False tells JobScheduler the work is already done when this returns, so the job and
        // its wake lock are released.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False means a job the system stops is not rescheduled.
        return false;
    }
}
