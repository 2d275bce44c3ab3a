/*
 * Runs on the UI handler after a background open finishes and hands its file descriptor and native
 * handle to the activity. The generation captured when the open began is compared with the
 * activity's current openGeneration; a stale result closes its own handle and descriptor and
 * changes nothing else. A current result clears the open-progress state, hides the progress and
 * overlay panels, shows the info layer and passes the media to onMediaOpened, whose exceptions
 * become an error display.
 */
package lv.brivirio.rawplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

public final class FdOpenResultTask implements Runnable {
    public final PlayerActivity activity;
    public final int generation;
    public final ParcelFileDescriptor pfd;
    public final long handle;
    public final String error;
    public final Uri uri;
    public final Intent readIntent;

    public FdOpenResultTask(PlayerActivity playerActivity, int generation, ParcelFileDescriptor pfd, long handle, String error, Uri uri, Intent mainIntent, long requestTime) {
        this.activity = playerActivity; this.generation = generation; this.pfd = pfd; this.handle = handle; this.error = error; this.uri = uri; this.readIntent = mainIntent;
    }

    @Override
    public final void run() {
        final String error = this.error;
        final Uri uri = this.uri; final Intent readIntent = this.readIntent;
        PlayerActivity a = activity;
        int openGeneration = a.openGeneration;
        // A newer open has started since this one, so this result is closed here because the
        // activity never takes it over.
        if (generation != openGeneration) {
            if (handle != 0)
                RawPlayerNative.close(handle);
            try {
                pfd.close();
            } catch (Exception ignored) {}
            return;
        }
        a.openThread = null;
        a.openProgress = null;
        a.handler.removeCallbacks(a.openRunnable);
        a.progressPanel.setVisibility(View.GONE);
        a.overlayLayer.setVisibility(View.GONE);
        a.infoLayer.setAlpha(1f);
        a.infoLayer.setVisibility(View.VISIBLE);
        a.controlsVisible = false;
        a.setOverlayVisible(true);
        a.mediaFd = pfd;
        a.nativeHandle = handle;
        try {
            a.onMediaOpened(uri, readIntent, error);
        } catch (Exception e) {
            a.showError(a.getString(R.string.rp_view_err_start, e.getMessage()),
                "не открыт: " + e);
        }
    }
}
