/*
 * Loops on its own thread while activity.recording stays true, writing the elapsed time to both
 * buttons and then sleeping until the next whole second of recording time.
 */
package unnamed;

import java.util.Locale;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The record indicator's thread (started with the "recording started" UI, UiActionRunnable 21): while
 * the recording lasts it shows the time since recordingStartTime as "mm:ss" on both record timers,
 * once a second. A recording gets a new thread, since a thread starts only once.
 */
public final class RecordTimeTicker implements Runnable {
    public final CameraActivity activity;

    public RecordTimeTicker(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (activity.recording) {
            long elapsed = System.currentTimeMillis() - activity.recordingStartTime;
            // Minutes do not wrap: 4,500,000 ms shows 75:00, while 125,000 ms gives 02:05.
            String text = String.format(Locale.US, "%02d:%02d", elapsed / 60000, elapsed / 1000 % 60);
            activity.leftRecordButton.setText(text);
            activity.rightRecordButton.setText(text);
            try {
                // Sleeping 1000 minus the remainder keeps the ticks on whole seconds: at 2,300 ms
                // it sleeps 700 ms and wakes at 3,000.
                Thread.sleep(1000 - elapsed % 1000);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once, even while recording goes on.
                return;
            }
        }
    }
}
