package unnamed;

import android.widget.Toast;

/**
 * Shows the metadata job's state on the camera screen: kind 0 while the job runs, kind 1 when it
 * has finished.
 */
public final class ToastRunnable implements Runnable {
    public final ReceiverHandler receiver;
    public final byte kind;

    public ToastRunnable(ReceiverHandler receiver, byte kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void run() {
        int text = kind == 0 ? R.string.metadata_saving : R.string.metadata_saved;
        Toast.makeText(receiver.recorder.mainActivity, text, Toast.LENGTH_SHORT).show();
    }
}
