/*
 * A layout-change listener with two roles, chosen by which constructor built it. Built from a
 * collector, it re-applies stored foreground drawables to views after each layout. It stops when
 * the collector closes or the deadline passes: it then detaches itself and clears the collector's
 * pending field. Built from the camera activity, it runs only when MathUtils.matchesMode accepts
 * the layout mode with 4. In that case it recomputes the display rotation, remaps the saved focus
 * point into the new orientation and posts a follow-up task to the UI thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final CameraActivity activity;

    public LayoutChangeListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    // Second role: re-applies the pins of a file list's rows after each layout until the deadline.
    public UriCollector collector;
    /**
     * An uptime in milliseconds, compared against SystemClock.uptimeMillis. Once it has passed,
     * the listener removes itself.
     */
    public long deadline;
    public View view;
    /**
     * The first element holds the extras count that was last applied. It lives in an array the
     * caller passes in, so the caller sees each update.
     */
    public int[] state;

    public LayoutChangeListener(UriCollector uriCollector, long deadline, View view, int[] state) {
        this.activity = null;
        this.collector = uriCollector;
        this.deadline = deadline;
        this.view = view;
        this.state = state;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        if (this.collector != null) {
            // A closed collector or a passed deadline detaches the listener.
            if (this.collector.closed || SystemClock.uptimeMillis() > this.deadline) {
                this.view.removeOnLayoutChangeListener(this);
                this.collector.pending = null;
                return;
            }
            // Rows are only re-pinned when the list of pinned rows has grown since the last layout.
            if (this.state[0] != this.collector.extras.size()) {
                this.state[0] = this.collector.extras.size();
                // Each extra must be a two-element array of a view and the drawable to set as its
                // foreground; any other shape throws ClassCastException.
                for (Object extra : this.collector.extras) {
                    Object[] pair = (Object[]) extra;
                    ((View) pair[0]).setForeground((Drawable) pair[1]);
                }
            }
            return;
        }
        if (MathUtils.matchesMode(CameraActivity.layoutMode, 4)) {
            // The old rotation is kept so that the difference after recomputing can choose how the
            // focus point is remapped.
            int rx = this.activity.displayRotation;
            int rotation = this.activity.defaultDisplay.getRotation();
            // Surface rotations 1, 2 and 3 map to base angles 0, 270 and 180, and rotation 0 or
            // any other value maps to 90. Each angle is then adjusted by the activity's rotation
            // offset.
            if (rotation == 1) {
                this.activity.displayRotation = DisplayUtils.adjustRotation(0, (Integer) this.activity.rotationOffset);
            } else if (rotation == 2) {
                this.activity.displayRotation = DisplayUtils.adjustRotation(270, (Integer) this.activity.rotationOffset);
            } else if (rotation == 3) {
                this.activity.displayRotation = DisplayUtils.adjustRotation(180, (Integer) this.activity.rotationOffset);
            } else {
                this.activity.displayRotation = DisplayUtils.adjustRotation(90, (Integer) this.activity.rotationOffset);
            }
            // Only differences of 90 or -270, 180 or -180, and -90 or 270 move the focus point; a
            // difference of zero or any other value leaves it unchanged.
            int rxDiff = rx - this.activity.displayRotation;
            if (this.activity.previewContainer != null) {
                // A point at 0,0 counts as none set.
                if (CameraActivity.focusX != 0 || CameraActivity.focusY != 0) {
                    // Remap the focus point to the new display rotation
                    if (rxDiff == 90 || rxDiff == -270) {
                        // A quarter turn swaps the axes: the new x is the old y, and the new y is
                        // the container height minus the old x. With height 1000, the point (200,
                        // 300) becomes (300, 800).
                        int focusX = CameraActivity.focusX;
                        CameraActivity.focusX = CameraActivity.focusY;
                        CameraActivity.focusY = this.activity.previewContainer.getHeight() - focusX;
                        // The camera refocuses on the moved point only while focus is unlocked.
                        // The indicator is redrawn only in touch focus mode and only while it is
                        // visible.
                        if (!this.activity.focusLocked) {
                            this.activity.focusAtTapPoint();
                        }
                        if (CameraActivity.focusMode.equals("touch") && this.activity.focusIndicator.getVisibility() == View.VISIBLE) {
                            this.activity.updateFocusIndicator();
                        }
                    } else if (rxDiff == 180 || rxDiff == -180) {
                        // A half turn mirrors both coordinates within the container: with an
                        // 800x1000 container, (200, 300) becomes (600, 700).
                        CameraActivity.focusX = this.activity.previewContainer.getWidth() - CameraActivity.focusX;
                        CameraActivity.focusY = this.activity.previewContainer.getHeight() - CameraActivity.focusY;
                        if (!this.activity.focusLocked) {
                            this.activity.focusAtTapPoint();
                        }
                        if (CameraActivity.focusMode.equals("touch") && this.activity.focusIndicator.getVisibility() == View.VISIBLE) {
                            this.activity.updateFocusIndicator();
                        }
                    } else if (rxDiff == -90 || rxDiff == 270) {
                        // The opposite quarter turn: the new y is the old x, and the new x is the
                        // container width minus the old y. With width 800, (200, 300) becomes
                        // (500, 200).
                        int focusY = CameraActivity.focusY;
                        CameraActivity.focusY = CameraActivity.focusX;
                        CameraActivity.focusX = this.activity.previewContainer.getWidth() - focusY;
                        if (!this.activity.focusLocked) {
                            this.activity.focusAtTapPoint();
                        }
                        if (CameraActivity.focusMode.equals("touch") && this.activity.focusIndicator.getVisibility() == View.VISIBLE) {
                            this.activity.updateFocusIndicator();
                        }
                    }
                }
                // Posted whenever the preview container exists, whether or not a focus point was
                // set.
                UiTaskRunnable taskRunnable = new UiTaskRunnable(this, (byte) 27);
                this.activity.hostActivity.runOnUiThread(taskRunnable);
            }
        }
    }
}
