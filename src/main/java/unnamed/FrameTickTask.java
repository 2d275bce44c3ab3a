/*
 * Timer task that moves the shared static CameraActivity.currentPosition forward by the owner's
 * lastTimestamp on each run. It then clamps the position against the optional bounds, the maximum
 * and zero. When a clamp happens it stops playback, either by releasing the owner or by cancelling
 * the refresh and resetting cached state. Every tick then updates the position display and may
 * post a FrameTickCallback to the activity's UI handler.
 */
package unnamed;

import android.os.Handler;
import android.util.Pair;

import java.util.TimerTask;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class FrameTickTask extends TimerTask {
    public final boolean advance;
    public final long upperBound;
    public final long lowerBound;
    public final boolean notifyListener;
    public final CameraSettingsController owner;

    public FrameTickTask(CameraSettingsController owner, long upperBound, long lowerBound, boolean advance, boolean notifyListener) {
        super();
        this.owner = owner;
        this.upperBound = upperBound;
        this.lowerBound = lowerBound;
        this.advance = advance;
        this.notifyListener = notifyListener;
    }

    @Override
    public void run() {
        CameraActivity activity = this.owner.activity;
        long position = this.owner.lastTimestamp + CameraActivity.currentPosition;
        CameraActivity.currentPosition = position;
        clamped:
        {
            // The checks are ordered: upperBound, then maxPosition, then lowerBound, then the zero
            // floor. A bound of -1 or less disables it. Example: position 90, lastTimestamp 20 and
            // upperBound 100 give 110, which is clamped to 100 and falls through to the stop
            // handling below.
            if (this.upperBound > -1 && position >= this.upperBound) {
                CameraActivity.currentPosition = this.upperBound;
            } else if (position >= CameraActivity.maxPosition) {
                CameraActivity.currentPosition = CameraActivity.maxPosition;
            } else if (this.lowerBound > -1 && CameraActivity.currentPosition <= this.lowerBound) {
                CameraActivity.currentPosition = this.lowerBound;
            } else if (CameraActivity.currentPosition > 0) {
                // still inside the range, nothing is stopped
                break clamped;
            } else {
                CameraActivity.currentPosition = 0L;
            }
            // This is reached only after a clamp. In advance mode the owner is released; otherwise
            // the refresh is cancelled, cancelled timer tasks are purged and the cached raw value
            // is cleared before the activity refreshes.
            if (this.advance) {
                this.owner.release();
            } else {
                this.owner.cancelRefresh();
                this.owner.pollTimer.purge();
                this.owner.cachedRawValue = null;
                activity.refreshState();
            }
        }
        // Runs on every tick, clamped or not, so the display follows each step.
        activity.positionUpdater.update();
        // notifyListener takes precedence over advance and selects callback variant 0; advance
        // alone selects variant 1. Nothing is posted when uiHandler is null, and a failing post is
        // reported rather than rethrown.
        if (this.notifyListener) {
            Handler uiHandler = activity.uiHandler;
            if (uiHandler != null) {
                try {
                    uiHandler.post(new FrameTickCallback(this, (byte) 0));
                } catch (Exception e) {
                    activity.reportError(e, new Pair[0]);
                    e.printStackTrace();
                }
            }
        } else if (this.advance) {
            Handler uiHandler = activity.uiHandler;
            if (uiHandler != null) {
                try {
                    uiHandler.post(new FrameTickCallback(this, (byte) 1));
                } catch (Exception e) {
                    activity.reportError(e, new Pair[0]);
                    e.printStackTrace();
                }
            }
        }
    }
}
