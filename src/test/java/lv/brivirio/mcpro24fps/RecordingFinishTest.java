/*
 * Calls the video stop's last step, finishRecording, on a freshly set up screen and checks that it
 * schedules a JobScheduler job for MCJobService under the screen's notificationId. The job's
 * extras carry the clip's file URI, USE_RESOLVER_PROVIDER set to false for a plain file path, and
 * the codec and frame rate from CameraActivity's static settings.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordingFinishTest {

    @Test
    public void aFinishedRecordingSchedulesTheMetadataJobUnderTheScreensId() {
        Application app = RuntimeEnvironment.getApplication();
        CameraActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get().cameraFragment;
        File clip = new File(app.getFilesDir(), "MCP_20260314_201501.mp4");
        // Only recordingPath is set; the clip file itself is never created.
        screen.recordingPath = clip.getPath();

        // The video stop's last step (RecorderTask2 kind 3 hands on to it).
        screen.finishRecording(0, true);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(screen.notificationId);
        assertNotNull(job);
        assertEquals(new ComponentName(app, MCJobService.class), job.getService());
        assertEquals(Uri.fromFile(clip).toString(), job.getExtras().getString("uri"));
        assertFalse(job.getExtras().getBoolean("USE_RESOLVER_PROVIDER"));
        assertEquals(CameraActivity.videoCodec, job.getExtras().getString("mCodec"));
        assertEquals(CameraActivity.frameRate.intValue(), job.getExtras().getInt("mFPS"));
    }
}
