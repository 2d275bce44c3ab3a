/*
 * Runnable that switches on its kind byte to run one action on the target object, casting target
 * to the type that kind expects. Many kinds only invalidate, relayout or update a view, while
 * others count down a latch, flush a batcher, finish an idle conversion screen or post conversion
 * notifications. Kind 12 hands a GPU frame slot from writeIndex to the renderer through fence
 * objects guarded by fenceLock, and kind 14 loads emoji font metadata and reports it to a callback
 * under the loader's lock. Any kind outside 0 to 28 reaches the default branch and treats the
 * target as a PeakMeterView.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.widget.FrameLayout;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CurveView;
import lv.brivirio.mcpro24fps.GridView;
import lv.brivirio.mcpro24fps.HDRView;
import lv.brivirio.mcpro24fps.HistogramView;
import lv.brivirio.mcpro24fps.KelvinsView;
import lv.brivirio.mcpro24fps.LUTSavingView;
import lv.brivirio.mcpro24fps.LUTView;
import lv.brivirio.mcpro24fps.LoadingDotsView;
import lv.brivirio.mcpro24fps.LoadingView;
import lv.brivirio.mcpro24fps.PeakMeterVerticalView;
import lv.brivirio.mcpro24fps.PeakMeterView;
import lv.brivirio.rawplayer.ConvActivity;
import lv.brivirio.rawplayer.ConvService;

public final class HistogramInvalidator implements Runnable {
    /**
     * Selects the branch run() takes; values 0 to 28 have their own cases and every other value,
     * including negative bytes, reaches the default.
     */
    public final byte kind;
    /**
     * Object the selected action works on; its runtime type must match the cast in the chosen case
     * or run() throws ClassCastException.
     */
    public final Object target;

    public HistogramInvalidator(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Consumes the frame slot published in writeIndex: claims it under fenceLock, makes the GPU
     * wait on the slot's fence, renders the slot's OES texture when the renderer is ready, then
     * leaves a fresh fence in fenceSyncsB for that slot.
     */
    private final void processFrameFence() {
        SurfaceFrameRenderer surfaceFrameRenderer = (SurfaceFrameRenderer) this.target;
        int index;
        long sync;
        // The claim is made under fenceLock so writeIndex, readIndex and the fence arrays change
        // together with respect to any other holder of the lock.
        synchronized (surfaceFrameRenderer.fenceLock) {
            surfaceFrameRenderer.frameAvailablePending = false;
            index = surfaceFrameRenderer.writeIndex;
            // A negative writeIndex means no frame is waiting; this return comes before the try,
            // so the finally block does not run and no fence is created.
            if (index < 0) {
                return;
            }
            // Resetting writeIndex to -1 makes a second run with no new frame return early instead
            // of rendering the same slot twice.
            surfaceFrameRenderer.writeIndex = -1;
            surfaceFrameRenderer.readIndex = index;
            long[] syncs = surfaceFrameRenderer.fenceSyncs;
            sync = syncs[index];
            // Zeroing the stored fence hands it to this method, which deletes it in the finally
            // block; a zero fence skips both the wait and the delete.
            syncs[index] = 0;
        }
        // Everything after the claim sits in try/finally so the slot is released even when the
        // wait or the render throws; a RuntimeException is logged and swallowed so later runs
        // still happen.
        try {
            if (sync != 0) {
                // Let the GPU wait for the producer's fence before the frame is used
                GLES30.glWaitSync(sync, 0, -1);
            }
            // Rendering is skipped, but the slot is still released, when the renderer is not
            // initialized, output is off or canRender() refuses.
            if (surfaceFrameRenderer.initialized && surfaceFrameRenderer.outputFlag && surfaceFrameRenderer.canRender()) {
                // The slot index picks the OES texture the pipeline reads for this frame only; the
                // finally block resets it to 0.
                surfaceFrameRenderer.glPipeline.inputTextureId = surfaceFrameRenderer.oesTextureIds[index];
                surfaceFrameRenderer.renderFrame(surfaceFrameRenderer.snapshotTexture);
            }
        } catch (RuntimeException e) {
            Prefs.logException(e);
            e.printStackTrace();
        } finally {
            RecorderState recorderState = surfaceFrameRenderer.glPipeline;
            if (recorderState != null) {
                recorderState.inputTextureId = 0;
            }
            if (sync != 0) {
                GLES30.glDeleteSync(sync);
            }
            // Without an initialized renderer no fence is made and zero is stored for the slot.
            if (surfaceFrameRenderer.initialized) {
                // Fence marking that this frame slot has been consumed
                sync = GLES30.glFenceSync(37143, 0);
                // Flushing submits the new fence so it can signal even if this context issues no
                // further commands.
                GLES20.glFlush();
            } else {
                sync = 0;
            }
            // Any older fence still stored in fenceSyncsB for this slot is deleted before being
            // replaced, so each slot holds at most one; clearing readIndex marks the slot free.
            synchronized (surfaceFrameRenderer.fenceLock) {
                long previousFence = surfaceFrameRenderer.fenceSyncsB[index];
                if (previousFence != 0) {
                    GLES30.glDeleteSync(previousFence);
                }
                surfaceFrameRenderer.fenceSyncsB[index] = sync;
                surfaceFrameRenderer.readIndex = -1;
            }
        }
    }

    /**
     * Fetches a font, builds its Typeface and parses the mapped font file, then passes an
     * EglHelper made from both to the loader's callback, or passes the error to onError; past the
     * first null check, complete() runs on both paths.
     */
    private final void loadEmojiMetadata() {
        EmojiLoader emojiLoader = (EmojiLoader) this.target;
        synchronized (emojiLoader.lock) {
            // A null callback means nobody is waiting, so the work is skipped and complete() is
            // not called.
            if (emojiLoader.callback == null) {
                return;
            }
        }
        try {
            FontResult fetchFonts = emojiLoader.fetchFonts();
            int status = fetchFonts.statusCode;
            if (status == 2) {
                synchronized (emojiLoader.lock) {
                }
            }
            // Any status other than 0 becomes an exception, which the outer catch reports through
            // onError.
            if (status != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
            }
            EglHelper eglHelper;
            try {
                int traceTag = EmojiLogTag.TAG;
                // Each Trace.beginSection here is matched by an endSection on both the normal and
                // the throwing path, keeping trace nesting balanced when creation fails.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = emojiLoader.context;
                FontResult[] fonts = {fetchFonts};
                TypefaceCompat coroutineExceptions = TypefaceCompat.INSTANCE;
                String sectionName = "TypefaceCompat.createFromFontInfo";
                ArrayCopyUtils.traceSection(sectionName);
                Typeface typeface;
                try {
                    typeface = TypefaceCompat.INSTANCE.createFromFontInfo(context, fonts, 0);
                } catch (Throwable e) {
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
                MappedByteBuffer buffer = Hashing.openBuffer(emojiLoader.context, fetchFonts.uri);
                // A missing buffer or typeface becomes an error rather than metadata built from
                // partial input.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    eglHelper = new EglHelper(typeface, Hashing.parseMetadata(buffer));
                } catch (Throwable e) {
                    int metadataTag = EmojiLogTag.TAG;
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
            } catch (Throwable e) {
                int traceTag = EmojiLogTag.TAG;
                Trace.endSection();
                throw e;
            }
            Trace.endSection();
            // The callback is read again under the lock, so a callback cleared during loading
            // receives no result.
            synchronized (emojiLoader.lock) {
                TaskUtils taskUtils = emojiLoader.callback;
                if (taskUtils != null) {
                    taskUtils.onResult(eglHelper);
                }
            }
            emojiLoader.complete();
            return;
        } catch (Throwable e) {
            // Any throwable from fetching, building or parsing lands here and goes to onError, and
            // the loader is still completed.
            synchronized (emojiLoader.lock) {
                TaskUtils taskUtils = emojiLoader.callback;
                if (taskUtils != null) {
                    taskUtils.onError(e);
                }
            }
            emojiLoader.complete();
        }
    }

    /**
     * Runs the action chosen by kind once; each case returns right after its action, so no case
     * falls through.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        // index and listenerIndex are loop counters for kinds 6 and 9, declared here because all
        // switch cases share one scope.
        int index = 0;
        int listenerIndex = 0;
        // The kind selects which action runs on the target
        switch (kind) {
            case 0:
                // Kind 0 refreshes the controller's items, updates its selection, then updates the
                // activity's wbControl with false.
                AdapterHolder adapterHolder = ((WbOptionClickListener) this.target).controller;
                adapterHolder.refreshItems();
                adapterHolder.updateSelection(true);
                CameraActivity cameraActivity = adapterHolder.activity;
                cameraActivity.updateControl(cameraActivity.wbControl, false);
                return;
            case 1:
                ((androidx.activity.a) this.target).invalidateOptionsMenu();
                return;
            case 2:
                // Kind 2 runs the pending runnable at most once; it is cleared only after run()
                // returns, so if run() throws it stays set.
                PendingRunnable pendingRunnable = (PendingRunnable) this.target;
                Runnable runnable = pendingRunnable.runnable;
                if (runnable != null) {
                    runnable.run();
                    pendingRunnable.runnable = null;
                    return;
                }
                return;
            case 3:
                Batcher.flush((Batcher) this.target);
                return;
            case 4:
                ((FrameLayout) this.target).requestLayout();
                return;
            case 5:
                ConvActivity convActivity = (ConvActivity) ((MultiTypeHolder) this.target).value;
                // The activity finishes only when no action is pending, the file picker is closed
                // and the controller's sheet is hidden; otherwise the run does nothing.
                if (convActivity.pendingAction == null && !convActivity.filePickerOpen && !convActivity.controller.sheetShown) {
                    convActivity.finish();
                    return;
                }
                return;
            case 6:
                ConfigHolder configHolder = (ConfigHolder) this.target;
                // The holder acts only while it is still AppRuntimeUtils.state, so a stale run
                // does nothing, and clearing state first stops a repeated run from notifying
                // twice.
                if (AppRuntimeUtils.state == configHolder) {
                    AppRuntimeUtils.state = null;
                    configHolder.manager.removeListener(configHolder);
                    ArrayList history = configHolder.manager.getHistory();
                    int size = history.size();
                    while (index < size) {
                        Object item = history.get(index);
                        index++;
                        ExportJob exportJob = (ExportJob) item;
                        // Result notifications go only to jobs newer than minJobId whose status is
                        // not 4; with minJobId 7, job 7 is skipped and job 8 with status 2 is
                        // notified.
                        if (exportJob.jobId > configHolder.minJobId && exportJob.status != 4) {
                            NotificationHelper.showResultNotification(configHolder.context, exportJob, exportJob.outputUri);
                        }
                    }
                    return;
                }
                return;
            case 7:
                ((TipOverlayHost) this.target).updatePosition();
                return;
            case 8:
                ((StatusBanner) this.target).dismiss();
                return;
            case 9:
                ConvManager convManager = (ConvManager) this.target;
                ArrayList listeners;
                // Listeners are copied while holding the manager's monitor and called after
                // releasing it, so a listener may add or remove listeners without disturbing this
                // loop; clearing updateScheduled lets a new update be scheduled.
                synchronized (convManager) {
                    convManager.updateScheduled = false;
                    convManager.lastUpdateTime = SystemClock.uptimeMillis();
                    listeners = new ArrayList(convManager.listeners.keySet());
                }
                int size2 = listeners.size();
                while (listenerIndex < size2) {
                    Object listenerItem = listeners.get(listenerIndex);
                    listenerIndex++;
                    ResultCallback4 stateListener = (ResultCallback4) listenerItem;
                    // A listener that throws is logged and the remaining listeners still run.
                    try {
                        stateListener.accept(convManager);
                    } catch (RuntimeException e) {
                        Log.e("ConvJobs", "слушатель: " + e, e);
                    }
                }
                ConvService convService = convManager.service;
                // Notification work happens only while the service is in the foreground, and an
                // idle manager shuts the service down instead.
                if (convService == null || !convService.foregroundActive) {
                    return;
                }
                if (convManager.isIdle()) {
                    convService.shutdown(false);
                    return;
                }
                ExportJob current = convManager.getCurrent();
                // -1 is used for both values when there is no current job, so going from a job to
                // none counts as a job change.
                int jobId = current != null ? current.jobId : -1;
                int progressPercent = current != null ? current.getProgressPercent() : -1;
                long uptimeMillis = SystemClock.uptimeMillis();
                // Refresh the notification on a new job, or at most once a second on progress
                if (jobId != convService.lastJobId || (uptimeMillis - convService.startTime >= 1000 && progressPercent != convService.lastType)) {
                    // Example: same job, last update at 1000 ms, now 1800 ms gives 800 < 1000, so
                    // a percent change from 35 to 40 is ignored; at 2100 ms it is shown and
                    // startTime becomes 2100. lastType holds the last shown percent.
                    convService.lastJobId = jobId;
                    convService.lastType = progressPercent;
                    convService.startTime = uptimeMillis;
                    NotificationManager notificationManager = convService.getSystemService(NotificationManager.class);
                    if (notificationManager != null) {
                        try {
                            // One fixed id is reused, so each update replaces the previous
                            // progress notification; a RuntimeException from notify is logged and
                            // the run ends.
                            notificationManager.notify(1919942657, NotificationHelper.buildProgressNotification(convManager, convService));
                            return;
                        } catch (RuntimeException e) {
                            Log.w("ConvJobs", "уведомление хода: " + e);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 10:
                ((TextFormatter) this.target).update();
                return;
            case 11:
                ((CurveView) this.target).invalidate();
                return;
            case 12:
                processFrameFence();
                return;
            case 13:
                SelectionOverlayView selectionOverlayView = (SelectionOverlayView) this.target;
                // Kind 13 drops the selection and gives the overlay a new empty rectangle list
                // before redrawing.
                ArrayList emptyRects = new ArrayList();
                selectionOverlayView.selection = null;
                selectionOverlayView.rects = emptyRects;
                selectionOverlayView.invalidate();
                return;
            case 14:
                loadEmojiMetadata();
                return;
            case 15:
                ((CountDownLatch) this.target).countDown();
                return;
            case 16:
                ((Flusher) this.target).flush(6);
                return;
            case 17:
                ((GridView) this.target).invalidate();
                return;
            case 18:
                ((HDRView) this.target).invalidate();
                return;
            case 19:
                ((HistogramView) this.target).invalidate();
                return;
            case 20:
                ((KelvinsView) this.target).invalidate();
                return;
            case 21:
                ((LUTSavingView) this.target).invalidate();
                return;
            case 22:
                ((LUTView) this.target).invalidate();
                return;
            case 23:
                ((LoadingDotsView) this.target).invalidate();
                return;
            case 24:
                TaskRunnable dotsTask = (TaskRunnable) this.target;
                LoadingDotsView loadingDotsView = (LoadingDotsView) dotsTask.payload;
                loadingDotsView.invalidate();
                // Kind 24 redraws and posts the same task again after 166 ms, so each run
                // schedules the next one; kind 26 does the same for LoadingView every 83 ms.
                loadingDotsView.mainHandler.postDelayed(dotsTask, 166L);
                return;
            case 25:
                ((LoadingView) this.target).invalidate();
                return;
            case 26:
                TaskRunnable loadingTask = (TaskRunnable) this.target;
                LoadingView loadingView = (LoadingView) loadingTask.payload;
                loadingView.invalidate();
                loadingView.handler.postDelayed(loadingTask, 83L);
                return;
            case 27:
                CameraActivity activity = ((LayoutChangeListener) this.target).activity;
                // layoutMode is set before refreshLayout so the refresh uses mode 1, then any
                // presentation updates its renderer visibility.
                activity.layoutMode = 1;
                activity.refreshLayout();
                DisplayPresentation displayPresentation = activity.presentation;
                if (displayPresentation != null) {
                    displayPresentation.updateRendererVisibility();
                    return;
                }
                return;
            case 28:
                ((PeakMeterVerticalView) this.target).invalidate();
                return;
            // Kind 29 and every other value not listed above land here.
            default:
                ((PeakMeterView) this.target).invalidate();
                return;
        }
    }
}
