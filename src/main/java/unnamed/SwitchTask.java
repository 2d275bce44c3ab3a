/*
 * Packs one deferred action into a Runnable so it can be posted to a handler, thread or executor.
 * The byte kind picks a branch of run, and target and argument are the two objects that branch
 * works on. Each branch casts target and argument to its own types, so a task built with a kind
 * and mismatched objects fails with ClassCastException only when it runs. Branches cover camera UI
 * updates, storage volume listing, billing setup retries, export jobs under a wake lock and
 * one-shot value delivery. Any kind outside 0 to 27 reaches the default branch, which swaps the
 * thumbnail collector.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.Process;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import lv.brivirio.entitlements.EntitlementManager;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;
import lv.brivirio.mcpro24fps.NativeTiffZip;
import lv.brivirio.mcpro24fps.RawRecorder;

import org.json.JSONObject;

public final class SwitchTask
implements Runnable {
  // selects which of the deferred actions below runs
  public final byte kind;
  /**
   * Receiver of the action; its expected type depends on kind, for example a CameraActivity for
   * kinds 15 to 19.
   */
  public final Object target;
  /**
   * Payload for the action, such as a String, a latch or a View; kind 18 accepts null and treats
   * it as a request to restore the default regions.
   */
  public final Object argument;

  public SwitchTask(Object target, Object argument, byte kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  /**
   * Leaves target and argument null, so run works only if the chosen branch tolerates null
   * objects.
   */
  public SwitchTask(byte kind) {
    this(null, null, kind);
  }

  /**
   * Fixes kind 15, so run takes the license and purchase branch with the camera activity as target
   * and the main activity as argument.
   */
  public SwitchTask(CameraActivity cameraActivity, MainActivity mainActivity, String tag) {
    this.kind = 15;
    this.target = cameraActivity;
    this.argument = mainActivity;
  }

  @Override
  public final void run() {
    // Every branch ends with its own return, so no branch falls through into the next one.
    switch (this.kind) {
      default: {
        CameraSettingsController cameraSettingsController = (CameraSettingsController)this.target;
        UriCollector uriCollector = (UriCollector)this.argument;
        // A closed collector, or the one already installed, is ignored, so the current cursor is
        // closed only when a different live collector replaces it.
        if (uriCollector.closed) return;
        if (cameraSettingsController.lastRequest == uriCollector) return;
        // The old managed cursor is closed before the new collector is stored, so it is not left
        // open once its reference is overwritten.
        cameraSettingsController.closeManagedThumbnailCursor();
        cameraSettingsController.thumbnailStream = uriCollector;
        cameraSettingsController.lastRequest = uriCollector;
        return;
      }
      case 27: {
        ShortcutUtils.updateShortcuts((ShortcutManager)this.target, (ArrayList)this.argument);
        return;
      }
      case 26: {
        CameraSettingsController cameraSettingsController = (CameraSettingsController)this.target;
        Context context = (Context)this.argument;
        CameraActivity cameraActivity = cameraSettingsController.activity;
        cameraActivity.getClass();
        // Maps the group names primary, secondary and thirty to volume lists; they are read below
        // in that order, so the rows keep that grouping.
        HashMap volumes = CameraActivity.getStorageVolumes(context);
        ArrayList rows = new ArrayList();
        // position is the next insertion index, so each rows.add appends and the rows follow the
        // order in which the volumes are visited.
        int position = 0;
        boolean selectedFound = false;
        Iterator iterator = ((ArrayList)volumes.get("primary")).iterator();
        while (iterator.hasNext()) {
          StorageVolume storageVolume = (StorageVolume)iterator.next();
          String uuid = storageVolume.getUuid();
          // A volume without a UUID is compared as the empty string, so a stored choice of "" also
          // selects it.
          if (uuid == null) {
            uuid = "";
          }
          String selectedUuid = CameraActivity.storageDir;
          // without a stored choice every primary volume counts as selected
          boolean selected = selectedUuid == null || selectedUuid.equalsIgnoreCase(uuid.toLowerCase());
          if (selected) {
            selectedFound = true;
          }
          rows.add(position, cameraSettingsController.createVolumeRow(context, "primary", storageVolume, selected));
          ++position;
        }
        iterator = ((ArrayList)volumes.get("secondary")).iterator();
        while (iterator.hasNext()) {
          StorageVolume storageVolume = (StorageVolume)iterator.next();
          // A secondary volume is selected only on a case-insensitive UUID match; a null stored
          // choice selects none of them, because equalsIgnoreCase(null) is false.
          boolean selected = storageVolume.getUuid().equalsIgnoreCase(CameraActivity.storageDir);
          if (selected) {
            selectedFound = true;
          }
          rows.add(position, cameraSettingsController.createVolumeRow(context, "secondary", storageVolume, selected));
          ++position;
        }
        // The third group is read only on API level 26 and above; on older releases the list holds
        // only primary and secondary rows.
        if (Build.VERSION.SDK_INT >= 26) {
          iterator = ((ArrayList)volumes.get("thirty")).iterator();
          while (iterator.hasNext()) {
            StorageVolume storageVolume = (StorageVolume)iterator.next();
            boolean selected = storageVolume.getUuid().equalsIgnoreCase(CameraActivity.storageDir);
            if (selected) {
              selectedFound = true;
            }
            rows.add(position, cameraSettingsController.createVolumeRow(context, "thirty", storageVolume, selected));
            ++position;
          }
        }
        // When no volume matched the stored choice, this task is posted first, so it runs before
        // the list update that is posted next.
        if (!selectedFound) {
          cameraActivity.uiHost.runOnUiThread(new DispatchRunnable2(rows, (byte)12));
        }
        // The rows are built on whatever thread runs this task; only the list update goes through
        // runOnUiThread.
        cameraActivity.uiHost.runOnUiThread(new VolumeListUpdater(cameraSettingsController, rows, (byte)1));
        return;
      }
      case 25: {
        ((FontLoader)this.target).onLoaded((Typeface)this.argument);
        return;
      }
      case 24: {
        ThrottledSender throttledSender = (ThrottledSender)this.target;
        CountDownLatch countDownLatch = (CountDownLatch)this.argument;
        try {
          // Any Exception thrown while building or enqueuing the request is swallowed, so the
          // latch below is still released.
          EventDispatcher requestHolder = throttledSender.dispatcher;
          Priority priority = Priority.HIGHEST;
          Request request = ((Request)requestHolder.source).build(priority);
          Dispatcher dispatcher = Dispatcher.getInstance();
          dispatcher.queue.enqueue(request, 1);
        }
        catch (Exception exception) {}
        // Counted down after a success or a caught Exception alike, so a thread awaiting the latch
        // is not left waiting by a failed enqueue.
        countDownLatch.countDown();
        return;
      }
      case 23: {
        PresetTextUpdater presetTextUpdater = (PresetTextUpdater)this.target;
        View view = (View)this.argument;
        ((CameraActivity)presetTextUpdater.target).contentRoot.addView(view);
        return;
      }
      case 22: {
        RawGpuPacker rawGpuPacker = (RawGpuPacker)this.target;
        CountDownLatch countDownLatch = (CountDownLatch)this.argument;
        // The handle stays 0 when gpuStart throws; 0 then means no native packer was started, and
        // gpuStop is skipped for it.
        long handle = 0L;
        try {
          handle = NativeTiffZip.gpuStart(rawGpuPacker.queueDepth);
        }
        catch (Throwable throwable) {
        }
        Object lock = rawGpuPacker.lock;
        // If released is already set, the new handle is stopped and the thread quit instead of being
        // stored. The latch is counted down on every path.
        synchronized (lock) {
          if (rawGpuPacker.released) {
            if (handle != 0L) {
              NativeTiffZip.gpuStop(handle);
            }
            rawGpuPacker.thread.quit();
          } else {
            rawGpuPacker.gpuHandle = handle;
          }
        }
        countDownLatch.countDown();
        return;
      }
      case 21: {
        CameraCaptureCallback cameraCaptureCallback = (CameraCaptureCallback)this.target;
        String text = (String)this.argument;
        cameraCaptureCallback.camera.statusView.setText(text);
        return;
      }
      case 20: {
        EncoderParamsCallback encoderParamsCallback = (EncoderParamsCallback)this.target;
        int[] params = (int[])this.argument;
        CameraActivity cameraActivity = encoderParamsCallback.activity;
        Bundle bundle = new Bundle();
        // Only flags equal to 1 add a key. For example, params {1, 1, 8000000} put request-sync 0
        // and video-bitrate 8000000, while {0, 0, x} give an empty bundle.
        if (params[0] == 1) {
          bundle.putInt("request-sync", 0);
        }
        if (params[1] == 1) {
          bundle.putInt("video-bitrate", params[2]);
        }
        // The bundle is built before this check, but nothing is applied when no encoder exists.
        if (cameraActivity.getVideoEncoder() == null) return;
        try {
          cameraActivity.getVideoEncoder().setParameters(bundle);
          return;
        }
        catch (Exception exception) {
          cameraActivity.reportException(exception, new Pair[0]);
          exception.printStackTrace();
          return;
        }
      }
      case 19: {
        CameraActivity cameraActivity = (CameraActivity)this.target;
        RawRecorder rawRecorder = (RawRecorder)this.argument;
        cameraActivity.rawRecorder = rawRecorder;
        return;
      }
      case 18: {
        CameraActivity cameraActivity = (CameraActivity)this.target;
        MeteringRectangle meteringRectangle = (MeteringRectangle)this.argument;
        // The AF region change applies only with a non-null builder, a ready session and afMode 0;
        // otherwise the rectangle is dropped.
        if (cameraActivity.captureBuilder == null) return;
        if (!cameraActivity.isSessionReady()) return;
        if (cameraActivity.afMode != 0) {
          return;
        }
        CaptureRequest.Builder builder = cameraActivity.captureBuilder;
        CaptureRequest.Key<MeteringRectangle[]> key = CaptureRequest.CONTROL_AF_REGIONS;
        // A null rectangle restores the default AF regions; any other rectangle is sent as a
        // single-element array.
        MeteringRectangle[] regions = meteringRectangle == null ? cameraActivity.defaultAfRegions : new MeteringRectangle[]{meteringRectangle};
        builder.set(key, regions);
        cameraActivity.applyRequest(cameraActivity.captureBuilder, false);
        return;
      }
      case 17: {
        CameraActivity cameraActivity = (CameraActivity)this.target;
        Rect rect = (Rect)this.argument;
        cameraActivity.focusOverlay.setRect(rect);
        // 0 is View.VISIBLE, so the overlay shows only after its rectangle has been set.
        cameraActivity.focusOverlay.setVisibility(0);
        return;
      }
      case 16: {
        CameraActivity cameraActivity = (CameraActivity)this.target;
        Context context = (Context)this.argument;
        CameraSettingsController cameraSettingsController = cameraActivity.settingsController;
        // While the controller is busy, the desqueeze runs instead of a refresh; when it is idle,
        // a refresh is scheduled only if audioEnabled is set.
        if (cameraSettingsController.isBusy) {
          cameraSettingsController.runAsyncDesqueeze(true);
          return;
        }
        if (!cameraSettingsController.audioEnabled) return;
        cameraSettingsController.scheduleRefresh(context);
        return;
      }
      case 15: {
        CameraActivity cameraActivity = (CameraActivity)this.target;
        MainActivity mainActivity = (MainActivity)this.argument;
        // A finishing or destroyed host gets neither the purchase flow nor the error message.
        if (mainActivity.isFinishing()) return;
        if (mainActivity.isDestroyed()) {
          return;
        }
        MainFragmentAction mainFragmentAction = new MainFragmentAction(cameraActivity, (byte)10);
        // status is forced to 0 if the activity began finishing after the check above, which skips
        // the purchase and shows the error.
        int status = mainActivity.isFinishing() ? 0 : LicenseVerifier.checkStatus((Context)mainActivity);
        // Only status 1 launches a purchase, and a successful launch returns; any other status, or
        // a caught RuntimeException or LinkageError, falls through to showError.
        if (status == 1) {
          try {
            LicenseVerifier.getInstance((Context)mainActivity).launchPurchase(mainActivity, mainFragmentAction);
            return;
          }
          catch (RuntimeException | LinkageError throwable) {
            Log.e((String)"RawPlayer", (String)("окно покупки: " + throwable));
          }
        }
        cameraActivity.showError(0x7f0f021b);
        return;
      }
      case 14: {
        JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService)this.target;
        JobParameters jobParameters = (JobParameters)this.argument;
        // Passing false tells the job scheduler not to reschedule this job.
        jobInfoSchedulerService.jobFinished(jobParameters, false);
        return;
      }
      case 13: {
        DisplayPresentation displayPresentation = (DisplayPresentation)this.target;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.argument;
        displayPresentation.getClass();
        try {
          // Errors from setting the layout parameters are logged and swallowed.
          displayPresentation.gridView.setLayoutParams(layoutParams);
        }
        catch (Exception exception) {
          MathUtils.logError(CameraActivity.Diagnostics, exception);
        }
        return;
      }
      case 12: {
        unnamed.EntitlementManager billingManager = (unnamed.EntitlementManager)this.target;
        ResponseInfo info = (ResponseInfo)this.argument;
        ArrayList pending = billingManager.pendingCallbacks;
        // connecting is cleared on every setup result, whether it succeeded or failed.
        billingManager.connecting = false;
        if (info.responseCode == 0) {
          billingManager.retryCount = 0;
          // The callbacks are copied and the shared list is cleared before any of them runs, so a
          // callback that queues new work adds to the empty list instead of the list being
          // iterated.
          ArrayList callbacks = new ArrayList(pending);
          pending.clear();
          // Each pending entry is a Runnable array, and only its first element runs on success.
          for (Object callback : callbacks) {
            ((Runnable[])callback)[0].run();
          }
          return;
        }
        Log.w("Entitlements", new StringBuilder("billing setup ").append(info.responseCode).append(" ").append(info.debugMessage).toString());
        int attempt = billingManager.retryCount;
        long[] delays = unnamed.EntitlementManager.RETRY_DELAYS_MS;
        // There are up to three retries: failures seen with retryCount 0, 1 and 2 wait
        // RETRY_DELAYS_MS[0], [1] and [2]. The fourth consecutive failure sees 3, resets the count
        // and flushes the pending callbacks.
        if (attempt < 3) {
          Handler handler = billingManager.mainHandler;
          DeferredAction deferredAction = new DeferredAction(billingManager, (byte)0);
          // The count is raised before posting, so the retried setup sees the next attempt number.
          billingManager.retryCount = attempt + 1;
          handler.postDelayed((Runnable)deferredAction, delays[attempt]);
          return;
        }
        billingManager.retryCount = 0;
        billingManager.flushPendingCallbacks();
        return;
      }
      case 11: {
        RequestFactory requestFactory = (RequestFactory)this.target;
        HashMap values = (HashMap)this.argument;
        DonationManager donationManager = (DonationManager)requestFactory.owner;
        // ready is cleared on every result, even an empty one.
        donationManager.ready = false;
        // An empty result leaves both the cache and the billing listener untouched.
        if (values.isEmpty()) return;
        HashMap cache = DonationManager.cache;
        // The cache is static and shared by all instances, so writes to it lock on the cache
        // itself.
        synchronized (cache) {
          cache.putAll(values);
        }
        // The listener is taken and cleared, so it is notified once per registration. It receives
        // a copy, so later edits to values do not reach it.
        PermissionResultHandler listener = ((DonationManager)requestFactory.owner).billing;
        ((DonationManager)requestFactory.owner).billing = null;
        if (listener == null) return;
        listener.showPermissionStatus(new HashMap<>(values));
        return;
      }
      case 10: {
        RawExportPipeline rawExportPipeline = (RawExportPipeline)this.target;
        FileEntry fileEntry = (FileEntry)this.argument;
        rawExportPipeline.getClass();
        try {
          rawExportPipeline.closeAndFinish(fileEntry, true);
          return;
        }
        finally {
          // The slot is released even if closeAndFinish throws, so one slot is returned for every
          // task of this kind.
          rawExportPipeline.closeSlots.release();
        }
      }
      case 9: {
        EntitlementManager entitlementManager = (EntitlementManager)this.target;
        String session = (String)this.argument;
        entitlementManager.getClass();
        Context context = entitlementManager.context;
        try {
          // userAgent is computed from the APK signature hash on first use and reused by later
          // sign-outs.
          if (entitlementManager.userAgent == null) {
            entitlementManager.userAgent = AppRuntimeUtils.getApkSignatureHash(context);
          }
          String serverUrl = "https://api.video-app.example/v1";
          // debuggable builds may point at another server
          if ((context.getApplicationInfo().flags & 2) != 0) {
            // A missing debug_url preference falls back to the default server.
            serverUrl = entitlementManager.prefs.getString("debug_url", null);
            if (serverUrl == null) {
              serverUrl = "https://api.video-app.example/v1";
            }
          }
          AppRuntimeUtils.postJson(serverUrl, "/signout", new JSONObject().put("session", (Object)session), entitlementManager.userAgent);
        }
        catch (Exception exception) {
          // Network and JSON errors are only logged.
          Log.w("Entitlements", "выход на сервере: " + exception);
        }
        return;
      }
      case 8: {
        Callable callable = (Callable)this.target;
        ScheduledFutureTask scheduledFutureTask = (ScheduledFutureTask)((CompositeHelper)this.argument).target;
        try {
          // Either the callable's value or its thrown Exception is handed to the future, so it
          // settles with exactly one outcome.
          scheduledFutureTask.setValue(callable.call());
          return;
        }
        catch (Exception exception) {
          scheduledFutureTask.setException(exception);
          return;
        }
      }
      case 7: {
        ThreadConfig threadConfig = (ThreadConfig)this.target;
        Runnable runnable = (Runnable)this.argument;
        // The priority and StrictMode policy are set on the current thread before the runnable
        // runs, so they apply to its code; a null policy keeps the thread's existing one.
        Process.setThreadPriority((int)threadConfig.priority);
        if (threadConfig.policy != null) {
          StrictMode.setThreadPolicy((StrictMode.ThreadPolicy)threadConfig.policy);
        }
        runnable.run();
        return;
      }
      case 6: {
        ((SettingsStore)this.target).putBoolean((String)this.argument, Boolean.FALSE);
        return;
      }
      case 5: {
        ConvSheet convSheet = (ConvSheet)this.target;
        String message = (String)this.argument;
        // This branch and kind 4 both post the message with a fixed 3000 ms delay.
        convSheet.host.scheduleDelayed(3000L, message);
        return;
      }
      case 4: {
        NotificationText notificationText = (NotificationText)this.target;
        String message = (String)this.argument;
        notificationText.scheduler.scheduleDelayed(3000L, message);
        return;
      }
      case 3: {
        ConvManager convManager = (ConvManager)this.target;
        ExportJob exportJob = (ExportJob)this.argument;
        PowerManager powerManager = convManager.ctx.getSystemService(PowerManager.class);
        PowerManager.WakeLock wakeLock = null;
        try {
          if (powerManager != null) {
            // The lock is not reference counted and times out after 10 * 60 * 1000 = 600000 ms, so
            // one release frees it and it cannot be held past ten minutes even if release is never
            // reached.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rawplayer:conv");
            wakeLock.setReferenceCounted(false);
            long timeout = 10L * 60L * 1000L;
            wakeLock.acquire(timeout);
            exportJob.startTime = SystemClock.elapsedRealtime();
            exportJob.wakeLock = wakeLock;
          }
          if (powerManager != null) {
            powerManager.isInteractive();
          }
          // A job whose phase is not 0 is marked -6 and not run; otherwise hasAudio picks the
          // audio path or the video path.
          if (exportJob.phase != 0) {
            exportJob.state = -6;
          } else if (exportJob.hasAudio) {
            convManager.runAudio(exportJob);
          } else {
            convManager.runVideo(exportJob);
          }
        }
        catch (Throwable throwable) {
          // Any Throwable marks the job -100 and stores its text in sourcePath.
          Log.e((String)"ConvJobs", (String)("задание " + exportJob.jobId + ": " + throwable), throwable);
          exportJob.state = -100;
          exportJob.sourcePath = String.valueOf(throwable);
        }
        finally {
          if (powerManager != null) {
            powerManager.isInteractive();
          }
          // Cleanup runs on every path: the job's wake lock reference is cleared, a held lock is
          // released and the descriptor is closed with close errors ignored. finishJob is called
          // last.
          exportJob.wakeLock = null;
          if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
          }
          ParcelFileDescriptor fileDescriptor = exportJob.fileDescriptor;
          if (fileDescriptor != null) {
            try {
              fileDescriptor.close();
            }
            catch (IOException iOException) {
            }
          }
          exportJob.fileDescriptor = null;
          convManager.finishJob(exportJob);
        }
        return;
      }
      case 2: {
        LazySetProvider lazySetProvider = (LazySetProvider)this.target;
        ValueSource valueSource = (ValueSource)this.argument;
        // The provider is locked so queueing and resolving cannot interleave: before the set
        // exists the source is queued, and afterwards its value is added at once.
        synchronized (lazySetProvider) {
          if (lazySetProvider.resolvedSet == null) {
            lazySetProvider.pendingProviders.add(valueSource);
          } else {
            lazySetProvider.resolvedSet.add(valueSource.get());
          }
          return;
        }
      }
      case 1: {
        DeferredValue deferredValue = (DeferredValue)this.target;
        ValueSource valueSource = (ValueSource)this.argument;
        // Only the first call finds EMPTY_MARKER; any later call reaches throwIllegalState.
        if (deferredValue.value == DeferredValue.EMPTY_MARKER) {
          Observer observer;
          // The consumer is swapped out and the value stored under the lock; the observer is then
          // called after the lock is released.
          synchronized (deferredValue) {
            observer = deferredValue.consumer;
            deferredValue.consumer = null;
            deferredValue.value = valueSource;
          }
          observer.handle(valueSource);
          return;
        }
        ServiceFactory.throwIllegalState("provide() can be called only once.");
        return;
      }
      case 0: {
        WbOptionClickListener wbOptionClickListener = (WbOptionClickListener)this.target;
        View view = (View)this.argument;
        CameraActivity cameraActivity = wbOptionClickListener.controller.activity;
        // refreshUi runs on the current thread before the view work is posted to the UI thread.
        cameraActivity.refreshUi();
        cameraActivity.uiHost.runOnUiThread(new WbClickRunnable(view));
        return;
      }
    }
  }
}
