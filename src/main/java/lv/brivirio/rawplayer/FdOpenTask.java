/*
 * Background half of opening a media file: the descriptor is opened natively, the error text is
 * read only when the handle is 0, and an FdOpenResultTask carrying the same request id is posted
 * back to the UI handler. The progress array is passed to openEx by reference.
 */
package lv.brivirio.rawplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

public final class FdOpenTask implements Runnable {
    public final PlayerActivity activity;
    public final ParcelFileDescriptor pfd;
    public final double[] progress; public final int openDelayMs; public final int requestId;
    public final Uri uri; public final Intent readIntent; public final long reactiveResult;
    public FdOpenTask(
        PlayerActivity activity,
        ParcelFileDescriptor pfd,
        double[] progress,
        int openDelayMs,
        int requestId,
        Uri uri,
        Intent readIntent,
        long reactiveResult) {
        this.activity = activity;
        this.pfd = pfd;
        this.progress = progress;
        this.openDelayMs = openDelayMs;
        this.requestId = requestId;
        this.uri = uri;
        this.readIntent = readIntent;
        this.reactiveResult = reactiveResult;
    }
    @Override
    public final void run() {
        PlayerActivity a = activity;
        ParcelFileDescriptor pfd = this.pfd;
        int fd = pfd.getFd();
        double[] paramArray = progress;
        long handle = RawPlayerNative.openEx(fd, paramArray);
        String error = (handle == 0) ? RawPlayerNative.lastError() : null;
        int openDelayTest = openDelayMs;
        // With a test delay set, a negative first progress value is replaced by 1 before sleeping,
        // and the result is posted only after the delay; an interrupt just ends the wait early.
        if (openDelayTest > 0) {
            if (paramArray[0] < 0)
                paramArray[0] = 1;
            try {
                Thread.sleep(openDelayTest);
            } catch (InterruptedException ignored) {}
        }
        a.handler.post(new FdOpenResultTask(a, requestId, pfd, handle, error, uri, readIntent, reactiveResult));
    }
}
