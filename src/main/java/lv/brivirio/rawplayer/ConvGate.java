/*
 * Static checks that keep recording and camera actions from running while ConvManager reports
 * conversion in progress. One static ProgressOverlay tracks the overlay shown for an activity;
 * blockRecording avoids stacking a second overlay, and releaseCamera destroys it.
 */
package lv.brivirio.rawplayer;

import android.app.Activity;
import android.view.View;

import unnamed.ActivityUiTask;
import unnamed.ConvManager;
import unnamed.ListItemHolder;
import unnamed.ProgressOverlay;
import unnamed.StatusBanner;

/**
 * Блокирует запись и камеру, пока {@link ConvManager} занят конвертацией.
 */
public final class ConvGate {
    public static ProgressOverlay activeSession;
    public static StatusBanner gateState;

    /**
     * Returns true whenever conversion is busy, so the caller must stop. A UI task is posted only
     * when no visible, attached overlay already exists for this activity and the activity is not
     * finishing.
     */
    public static boolean blockRecording(Activity activity) {
        if (!ConvManager.isBusy()) {
            return false;
        }
        ProgressOverlay progressOverlay = activeSession;
        // The overlay counts as present only if it belongs to this activity, is visible, and its
        // root view is still attached to a parent.
        if (progressOverlay != null && progressOverlay.activity == activity && progressOverlay.visible) {
            View overlayView = progressOverlay.overlayRoot;
            if (overlayView != null && overlayView.getParent() != null) {
                return true;
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ActivityUiTask(activity, (byte) 1));
        }
        return true;
    }

    /**
     * Returns false for a null activity or view without scheduling anything. Otherwise the three
     * callbacks and the busy state read once here go to a UI-thread task, and the same busy state
     * is returned.
     */
    public static boolean holdCamera(Activity activity, View view, Runnable launchCallback, Runnable returnCallback, Runnable cancelCallback) {
        if (activity == null || view == null) {
            return false;
        }
        boolean zIsBusy = ConvManager.isBusy();
        activity.runOnUiThread(new ListItemHolder(activity, view, launchCallback, returnCallback, cancelCallback, zIsBusy));
        return zIsBusy;
    }

    public static boolean isBusy() {
        return ConvManager.isBusy();
    }

    public static void releaseCamera(Activity activity) {
        ProgressOverlay progressOverlay = activeSession;
        if (progressOverlay == null) {
            return;
        }
        // A null activity destroys whatever session is stored. Otherwise only a session owned by
        // this activity is destroyed.
        if (activity == null || progressOverlay.activity == activity) {
            progressOverlay.destroy();
        }
    }
}
