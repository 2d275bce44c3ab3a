/*
 * Foreground service that keeps conversion jobs running and links itself to the ConvManager
 * singleton. onCreate registers it with the manager, and onDestroy unregisters it only if it is
 * still the registered instance. onStartCommand either handles a cancel action without entering
 * the foreground, or starts the foreground with a progress notification and stops again when the
 * manager is idle. A failed foreground start or a system timeout clears the manager's
 * serviceStarted flag and cancels every job.
 */
package lv.brivirio.rawplayer;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import unnamed.BitFlags;
import unnamed.ConvManager;
import unnamed.ForegroundStarter;
import unnamed.NotificationHelper;

/**
 * Служба переднего плана для заданий конвертации; отмена приходит действиями {@code CONV_CANCEL} и
 * {@code CONV_CANCEL_ALL}.
 */
public final class ConvService extends Service {
    public static final int channelId;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int lastJobId = -1;
    /**
     * The latest start id, kept so that shutdown(false) can stop the service only when no newer
     * start request has arrived.
     */
    public int startId;
    public int lastType = -2;
    public boolean foregroundActive;
    public long startTime;

    static {
        channelId = 0;
    }

    /**
     * true stops the service unconditionally. false uses stopSelfResult, which stops only if
     * startId is still the most recent start. Pending main-thread callbacks are dropped in both
     * cases.
     */
    public final void shutdown(boolean z) {
        mainHandler.removeCallbacksAndMessages(null);
        // 1 removes the notification along with leaving the foreground.
        stopForeground(1);
        foregroundActive = false;
        if (z) {
            stopSelf();
        } else {
            stopSelfResult(startId);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationHelper.createChannels(this);
        // Registers this instance before scheduling an update, so the update can reach the
        // service.
        ConvManager convManagerInstance = ConvManager.get(this);
        convManagerInstance.service = this;
        convManagerInstance.scheduleUpdate(false);
        ConvManager.startCleanup(this);
    }

    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        ConvManager convManagerInstance = ConvManager.get(this);
        // Clears the reference only if it still points here, so a newer service instance's
        // registration is kept.
        if (convManagerInstance.service == this) {
            convManagerInstance.service = null;
        }
        // serviceStarted is changed under the manager's lock here and in every other place in this
        // class.
        synchronized (convManagerInstance) {
            convManagerInstance.serviceStarted = false;
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        // Stored before any branch, so that shutdown(false) compares against this request.
        this.startId = i2;
        String action = intent != null ? intent.getAction() : null;
        ConvManager convManagerInstance = ConvManager.get(this);
        // Cancel actions never call startForeground. CANCEL_ALL passes -1 as the job id, while
        // CANCEL passes the "rp_job" extra and is ignored if the extra is negative or missing.
        if ("lv.brivirio.rawplayer.action.CONV_CANCEL".equals(action) || "lv.brivirio.rawplayer.action.CONV_CANCEL_ALL".equals(action)) {
            int iIntExtra = intent.getIntExtra("rp_job", -1);
            if ("lv.brivirio.rawplayer.action.CONV_CANCEL_ALL".equals(action)) {
                convManagerInstance.cancelJobs(-1, 1, null);
            } else if (iIntExtra >= 0) {
                convManagerInstance.cancelJobs(iIntExtra, 1, null);
            }
            // After a cancel, the service stops itself only if it never entered the foreground and
            // the manager is idle.
            if (!foregroundActive && convManagerInstance.isIdle()) {
                stopSelfResult(i2);
            }
            // 2 is START_NOT_STICKY, so the system does not restart the service after killing it.
            // Every branch returns it.
            return 2;
        }
        // The notification is built from the manager's current state before the foreground start
        // is attempted.
        Notification notificationBuildProgressNotification = NotificationHelper.buildProgressNotification(convManagerInstance, this);
        try {
            int i3 = Build.VERSION.SDK_INT;
            // API 35 and later and API 34 each use a dedicated helper, while older versions call
            // startForeground directly with a fixed notification id.
            if (i3 >= 35) {
                ForegroundStarter.startForegroundApi35(this, notificationBuildProgressNotification);
            } else if (i3 == 34) {
                ForegroundStarter.startForegroundApi34(this, notificationBuildProgressNotification);
            } else {
                startForeground(1919942657, notificationBuildProgressNotification);
            }
        } catch (RuntimeException e) {
            Log.e("ConvJobs", "startForeground: " + e);
            String strValueOf = String.valueOf(e);
            synchronized (convManagerInstance) {
                convManagerInstance.serviceStarted = false;
            }
            // -1 as the job id, as the cancel-all action uses.
            convManagerInstance.cancelJobs(-1, 3, strValueOf);
            foregroundActive = false;
            stopSelf();
            return 2;
        }
        foregroundActive = true;
        startTime = SystemClock.uptimeMillis();
        // Started with nothing left to do, the service leaves the foreground again, but only if no
        // newer start arrived.
        if (convManagerInstance.isIdle()) {
            shutdown(false);
        }
        return 2;
    }

    @Override
    public final void onTimeout(int i, int i2) {
        Log.w("ConvJobs", BitFlags.buildPrefix("onTimeout(", ", тип 0x", i) + Integer.toHexString(i2) + ")");
        ConvManager convManagerInstance = ConvManager.get(this);
        String str = "onTimeout службы, тип 0x" + Integer.toHexString(i2);
        synchronized (convManagerInstance) {
            convManagerInstance.serviceStarted = false;
        }
        // Cancels all jobs with code 2 and a message naming the type, then stops unconditionally,
        // because the service cannot remain in the foreground after a timeout.
        convManagerInstance.cancelJobs(-1, 2, str);
        shutdown(true);
    }
}
