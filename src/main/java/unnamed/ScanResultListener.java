/*
 * Stores the scanner's Uri in slot 0 of the shared array before counting down the latch, so a
 * thread released from await sees the Uri already in place.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

/** Принимает Uri, выданный медиасканером, и отпускает ждущий поток. */
public final class ScanResultListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Uri[] holder;
    public final CountDownLatch latch;

    public ScanResultListener(Uri[] holder, CountDownLatch latch) {
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        holder[0] = uri;
        latch.countDown();
    }
}
