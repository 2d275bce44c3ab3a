/*
 * Runs on its own thread to write one frame as a DNG file into the gallery and then posts the
 * outcome message to the UI handler. The native extractFrame writes into an open file descriptor
 * and returns a code, and only values above 0 count as success; -9 is reported when that call
 * never ran. On API 29 and newer the file goes through MediaStore as a pending entry; on older
 * versions it needs the write permission, is written directly under DCIM and is then scanned.
 */
package lv.brivirio.rawplayer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;

import unnamed.ErrorRunnable;
import unnamed.MathUtils;

public final class SaveFrameTask implements Runnable {
    public final PlayerActivity activity;
    public final long handle;
    public final int frameIndex;
    public final String fileName;
    public SaveFrameTask(PlayerActivity activity, long handle, int frameIndex, String fileName) {
        this.activity = activity;
        this.handle = handle;
        this.frameIndex = frameIndex;
        this.fileName = fileName;
    }
    @Override
    public final void run() {
        String msg;
        String fileName = this.fileName;
        PlayerActivity a = activity;
        // The folder is a relative path that must begin with the DCIM directory name, since the
        // older branch cuts that prefix and its slash off.
        String folder = a.getOutputDirPath();
        String mime = "image/x-adobe-dng";
        long h = handle;
        long rc;
        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver r = a.getContentResolver();
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            v.put(MediaStore.Images.Media.MIME_TYPE, mime);
            v.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            // IS_PENDING keeps the entry hidden until it is complete; it is cleared only after a
            // successful write.
            v.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = null;
            rc = -9;
            try {
                uri = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
                if (uri != null) {
                    try (android.os.ParcelFileDescriptor out = r.openFileDescriptor(uri, "w")) {
                        // rc stays -9 when the insert or the descriptor fails, so those cases
                        // report -9.
                        rc = out != null ? RawPlayerNative.extractFrame(h, frameIndex, out.getFd()) : -9;
                    }
                }
            } catch (Exception e) {
                android.util.Log.e("RawPlayer", "кадр не сохранён: " + e);
            }
            if (uri != null && rc > 0) {
                v.clear();
                v.put(MediaStore.Images.Media.IS_PENDING, 0);
                r.update(uri, v, null, null);
                msg = a.getString(R.string.rp_view_save_dng_ok, MathUtils.concat(folder, "/", fileName));
            } else {
                // On failure the half-made entry is deleted so no broken image stays in the
                // gallery.
                try {
                    if (uri != null)
                        r.delete(uri, null, null);
                } catch (Exception ignored) {}
                android.util.Log.e("RawPlayer", "кадр " + frameIndex + " не сохранён: " + rc);
                msg = a.getString(R.string.rp_view_save_dng_err, Long.toString(rc));
            }
        } else if (a.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            android.util.Log.e("RawPlayer", "кадр " + frameIndex + " не сохранён: нет разрешения на запись");
            msg = a.getString(R.string.rp_view_save_dng_err, "WRITE_EXTERNAL_STORAGE");
        } else {
            // For folder "DCIM/X" this keeps "X" and resolves it under the public DCIM directory.
            File pub = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                folder.substring(Environment.DIRECTORY_DCIM.length() + 1));
            if (!pub.isDirectory() && !pub.mkdirs()) {
                android.util.Log.e("RawPlayer", "кадр " + frameIndex + " не сохранён: папка " + pub);
                msg = a.getString(R.string.rp_view_save_dng_err, folder);
            } else {
                String fname = fileName;
                String base = fname.endsWith(".dng") ? fname.substring(0, fname.length() - 4) : fname;
                File f = new File(pub, fileName);
                rc = -9;
                // Avoids overwriting: if "clip_0042.dng" exists, "clip_0042 (1).dng", then (2) and
                // so on up to (999) are tried; after (999) the loop stops and that name is opened
                // with truncation.
                for (int i = 1; f.exists() && i < 1000; i++) {
                    fileName = base + " (" + i + ").dng";
                    f = new File(pub, fileName);
                }
                try (ParcelFileDescriptor out = ParcelFileDescriptor.open(f,
                    ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                        | ParcelFileDescriptor.MODE_TRUNCATE)) {
                    rc = RawPlayerNative.extractFrame(h, frameIndex, out.getFd());
                } catch (Exception e) {
                    android.util.Log.e("RawPlayer", "кадр не сохранён: " + e);
                }
                if (rc > 0) {
                    // Only this direct-file branch needs a media scan for the gallery to see the
                    // new file.
                    MediaScannerConnection.scanFile(a.getApplicationContext(),
                        new String[] { f.getPath() }, new String[] { mime }, null);
                    msg = a.getString(R.string.rp_view_save_dng_ok, folder + "/" + fileName);
                } else {
                    // A failed write removes the partial file; if the delete fails only a warning
                    // is logged.
                    if (f.exists() && !f.delete())
                        android.util.Log.w("RawPlayer", "недописанный кадр не удалён: " + f);
                    android.util.Log.e("RawPlayer", "кадр " + frameIndex + " не сохранён: " + rc);
                    msg = a.getString(R.string.rp_view_save_dng_err, Long.toString(rc));
                }
            }
        }
        final String mf = msg;
        // The message is shown on the UI thread through the handler.
        a.handler.post(new ErrorRunnable(a, mf, (byte) 0));
    }
}
