/*
 * Runs one of three background document jobs chosen by the mode byte, and gives the four Object
 * fields a different meaning in each mode. Mode 0 embeds a preview into a raw file through a
 * reflective native call and hands the outcome back through a one-slot array. Mode 1 puts a
 * map-pin foreground on a row and arranges a layout pass for the collector that owns it. Any other
 * mode deletes a document and updates its row's visibility. The second constructor always builds
 * mode 1; the first takes the mode from its caller.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.rawplayer.RawThumbnails;

public final class DocumentTask implements Runnable {
    public final byte mode;
    public final Object fragment;
    public final Object resultHolder;
    public final Uri uri;
    public final Object extra;
    public final Object holder;

    /**
     * The String parameter becomes resultHolder: the file path in mode 0 and the mime type in the
     * deletion mode.
     */
    public DocumentTask(Object fragment, Object holder, Uri uri, String resultHolder, Object extra, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.holder = holder;
        this.uri = uri;
        this.resultHolder = resultHolder;
        this.extra = extra;
    }

    public DocumentTask(CameraSettingsController cameraSettingsController, UriCollector uriCollector, View view, LinearLayout linearLayout, Uri uri) {
        this.mode = (byte) 1;
        this.fragment = cameraSettingsController;
        this.holder = uriCollector;
        this.resultHolder = view;
        this.extra = linearLayout;
        this.uri = uri;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Uri uri = this.uri;
        switch (this.mode) {
            case 0: {
                CameraActivity cameraActivity = (CameraActivity) this.fragment;
                String[] results = (String[]) this.holder;
                String path = (String) this.resultHolder;
                FrameTimings frameTimings = (FrameTimings) this.extra;
                Boolean debugFlag = CameraActivity.debugFlag;
                try {
                    // A failure to change the thread priority is ignored so the embedding still
                    // runs.
                    android.os.Process.setThreadPriority(-4);
                } catch (Exception e) {
                }
                String result;
                // A content URI is opened through the resolver for reading and writing; the path
                // is used only when the uri is null, so one of the two must be set.
                // try-with-resources closes the descriptor whether the call returns or throws.
                try (ParcelFileDescriptor descriptor = uri != null ? cameraActivity.appContext.getContentResolver().openFileDescriptor(uri, "rw") : ParcelFileDescriptor.open(new File(path), 805306368)) {
                    // The native entry point is looked up by name on each run and receives the
                    // descriptor number (-1 if none was opened) plus the three timing values from
                    // frameTimings; a null return is replaced by a fixed unavailability message.
                    Object invoked = RawThumbnails.class.getMethod("embedPreview", Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE).invoke(null, Integer.valueOf(descriptor != null ? descriptor.getFd() : -1), Long.valueOf(frameTimings.endNanos), Long.valueOf(frameTimings.minNanos), Long.valueOf(frameTimings.maxNanos));
                    result = invoked != null ? (String) invoked : "ядро плеера недоступно (Android < 9 или 32-битный процесс)";
                } catch (Throwable th) {
                    // Any Throwable, including open and reflection failures, becomes a message
                    // instead of escaping the worker thread.
                    result = "ошибка: " + th;
                }
                // The caller reads the outcome from the first slot of the array it passed in.
                results[0] = result;
                break;
            }
            case 1: {
                CameraSettingsController cameraSettingsController = (CameraSettingsController) this.fragment;
                UriCollector uriCollector = (UriCollector) this.holder;
                View view = (View) this.resultHolder;
                LinearLayout linearLayout = (LinearLayout) this.extra;
                // Stale work is dropped: the row is touched only while this collector is still
                // open and is the controller's latest request.
                if (!uriCollector.closed && uriCollector == cameraSettingsController.lastRequest) {
                    // Rows whose uri is already selected get no pin, but a null drawable is still
                    // recorded so every accepted row has an entry in extras.
                    if (uri != null && cameraSettingsController.selectedUris.contains(uri)) {
                        uriCollector.extras.add(new Object[]{linearLayout, null});
                    } else {
                        Drawable drawable = linearLayout.getContext().getDrawable(R.drawable.ic_map_pin);
                        linearLayout.setForeground(drawable);
                        uriCollector.extras.add(new Object[]{linearLayout, drawable});
                    }
                    // Only the first accepted row of a collector installs the layout listener;
                    // later rows find pending set and skip this. The listener gets a deadline 5000
                    // ms ahead and a one-element array it can update as shared state.
                    if (uriCollector.pending == null) {
                        int[] layoutState = {-1};
                        long deadline = SystemClock.uptimeMillis() + 5000;
                        LayoutChangeListener layoutChangeListener = new LayoutChangeListener(uriCollector, deadline, view, layoutState);
                        uriCollector.pending = layoutChangeListener;
                        view.addOnLayoutChangeListener(layoutChangeListener);
                    }
                    // Layout is requested for every accepted row, whether or not a listener was
                    // just added.
                    view.requestLayout();
                }
                break;
            }
            default: {
                CameraSettingsController cameraSettingsController2 = (CameraSettingsController) this.fragment;
                Context context = (Context) this.holder;
                String mimeType = (String) this.resultHolder;
                LinearLayout linearLayout2 = (LinearLayout) this.extra;
                try {
                    DocumentsContract.deleteDocument(context.getContentResolver(), uri);
                    if ("video/*".equals(mimeType)) {
                        cameraSettingsController2.deleteDocumentTree(context, uri);
                    }
                } catch (Exception e) {
                    cameraSettingsController2.activity.reportError(e, new Pair[0]);
                }
                linearLayout2.setVisibility(8);
                break;
            }
        }
    }
}
