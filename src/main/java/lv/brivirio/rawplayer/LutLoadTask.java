/*
 * Background loader for a LUT file: the whole uri is read into memory, the native code parses the
 * bytes, and a LutApplyTask is posted to the UI handler with the resulting handle, which is 0 on
 * failure. The request id, player handle, name and flags are only carried through for that task to
 * check and apply.
 */
package lv.brivirio.rawplayer;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class LutLoadTask implements Runnable {
    public final PlayerActivity activity;
    public final Uri uri;
    public final int requestId;
    public final long handle;
    public final String name;
    public final boolean notify;
    public final boolean enabled;
    public final boolean persist;
    public LutLoadTask(PlayerActivity activity, Uri uri, int requestId, long handle, String name, boolean notify, boolean enabled, boolean persist) {
        this.activity = activity;
        this.uri = uri;
        this.requestId = requestId;
        this.handle = handle;
        this.name = name;
        this.notify = notify;
        this.enabled = enabled;
        this.persist = persist;
    }
    @Override
    public final void run() {
        final PlayerActivity a = activity;
        final Uri uri = this.uri;
        // One-slot array so that both lutParse and the catch blocks can leave an error text for
        // the UI task.
        String[] err = { null };
        long h = 0L;
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            if (in == null)
                throw new FileNotFoundException(uri.toString());
            ByteArrayOutputStream bo = new ByteArrayOutputStream(64 * 1024);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                // The total is capped at 64 MiB; a read that would push past it fails instead of
                // growing the buffer further.
                if (bo.size() + n > 64 * 1024 * 1024)
                    throw new IOException("больше 64 МБ");
                bo.write(buf, 0, n);
            }
            h = RawPlayerNative.lutParse(bo.toByteArray(), err);
        } catch (Exception e) {
            err[0] = e.toString();
        } catch (OutOfMemoryError e) {
            err[0] = e.toString();
        }
        final long lutHandle = h;
        final String[] errors = err;
        a.handler.post(new LutApplyTask(a, requestId, handle, lutHandle, name, errors, notify, enabled, persist, uri));
    }
}
