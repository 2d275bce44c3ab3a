/*
 * Recomputes and applies the transform of one of the activity's two transform views, with the mode
 * byte choosing which: 0 selects transformViewR and any other value selects transformViewP. Each
 * run sets the view's rotation, fits a width-scaled output size to the source size according to
 * orientation, applies the transform and an optional reset, and forwards the same rotation to a
 * presentation that is showing, through that presentation's UI handler. Finally it hands the
 * stored action to the shared task executor if the executor is still running. The two branches
 * differ only in the view, the settings key, the log suffix and the OrientationTask mode.
 */
package unnamed;

import android.os.Handler;
import android.util.Size;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class SwapRunnable implements Runnable {
    public final byte mode;
    public final CameraActivity activity;
    public final Runnable action;
    public final boolean reset;
    public final String logTag;
    public final boolean swapped;
    /**
     * A count of quarter turns. The view is rotated by minus 90 degrees per step, so 1 gives -90.
     */
    public final int rotation;

    public SwapRunnable(CameraActivity cameraActivity, int rotation, boolean swapped, String logTag, boolean reset, Runnable runnable, byte mode) {
        this.mode = mode;
        this.activity = cameraActivity;
        this.rotation = rotation;
        this.swapped = swapped;
        this.logTag = logTag;
        this.reset = reset;
        this.action = runnable;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Runnable action = this.action;
        boolean reset = this.reset;
        String logTag = this.logTag;
        CameraActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Mode 0 requires the action to be a QueuedTask, or this cast throws
                // ClassCastException; the other branch runs the action as a plain Runnable.
                QueuedTask task = (QueuedTask) action;
                Boolean flag = CameraActivity.featureFlag;
                activity.transformViewR.setRotation(-rotation * 90.0f);
                Size size = activity.sourceSize;
                // The default width scale is replaced by the custom scale only when widthScaleMode
                // is 1 and the custom value is greater than 1.
                float floatValue = CameraActivity.defaultWidthScale;
                if (CameraActivity.widthScaleMode.equals(Integer.valueOf(1))
                        && CameraActivity.customWidthScale.floatValue() > 1.0f) {
                    floatValue = CameraActivity.customWidthScale.floatValue();
                }
                // The scaled width is rounded to a multiple of 4. For an output 1920 wide and a
                // scale of 1.33: 1.33 × 1920 / 4 = 638.4, which rounds to 638, and 638 × 4 = 2552.
                Size size2 = new Size(Math.round((floatValue * CameraActivity.outputSize.getWidth()) / 4.0f) * 4, CameraActivity.outputSize.getHeight());
                // A landscape source that is not swapped keeps the output size as it is. A
                // portrait or square source, swapped or not, gets the output with width and height
                // exchanged. A swapped landscape source is fitted with both sizes exchanged.
                if (!swapped) {
                    if (size.getWidth() > size.getHeight()) {
                        size2 = DisplayUtils.fitSize(size, size2);
                    } else {
                        size2 = DisplayUtils.fitSize(size, new Size(size2.getHeight(), size2.getWidth()));
                    }
                } else if (size.getWidth() > size.getHeight()) {
                    size2 = DisplayUtils.fitSize(new Size(size.getHeight(), size.getWidth()), new Size(size2.getHeight(), size2.getWidth()));
                } else {
                    size2 = DisplayUtils.fitSize(size, new Size(size2.getHeight(), size2.getWidth()));
                }
                // The fitted size and the size DisplayUtils.computeScale derives from the source
                // and fitted sizes go to the view, together with the stored flag for the R key,
                // which defaults to false.
                Size g = DisplayUtils.computeScale(size, size2);
                activity.transformViewR.setTransform(size2, g, activity.settings.getFlag(CameraActivity.transformKeyR, false));
                if (reset) {
                    activity.transformViewR.resetTransform();
                }
                DisplayPresentation session = activity.presentation;
                // The presentation is updated only while it is showing and only if it has a
                // handler. Its message is the log tag plus the branch suffix, and this branch uses
                // OrientationTask mode 1 where the other uses 2.
                if (session != null && session.isShowing()) {
                    String message = logTag.concat(" > TransformCPUR");
                    Handler handler = session.uiHandler;
                    if (handler != null) {
                        handler.post(new OrientationTask(session, rotation, swapped, message, null, (byte) 1));
                    }
                }
                // If the executor is null or shut down, the action is not run.
                if (CameraActivity.taskExecutor != null && !CameraActivity.taskExecutor.executor.isShutdown()) {
                    CameraActivity.taskExecutor.execute(task);
                    return;
                }
                return;
            }
            default: {
                // Mirrors mode 0 for transformViewP, using the P settings key, the " >
                // TransformCPUP" suffix and OrientationTask mode 2.
                Boolean flag = CameraActivity.featureFlag;
                activity.transformViewP.setRotation(-rotation * 90.0f);
                Size size = activity.sourceSize;
                float floatValue = CameraActivity.defaultWidthScale;
                if (CameraActivity.widthScaleMode.equals(Integer.valueOf(1))
                        && CameraActivity.customWidthScale.floatValue() > 1.0f) {
                    floatValue = CameraActivity.customWidthScale.floatValue();
                }
                Size size2 = new Size(Math.round((floatValue * CameraActivity.outputSize.getWidth()) / 4.0f) * 4, CameraActivity.outputSize.getHeight());
                if (!swapped) {
                    if (size.getWidth() > size.getHeight()) {
                        size2 = DisplayUtils.fitSize(size, size2);
                    } else {
                        size2 = DisplayUtils.fitSize(size, new Size(size2.getHeight(), size2.getWidth()));
                    }
                } else if (size.getWidth() > size.getHeight()) {
                    size2 = DisplayUtils.fitSize(new Size(size.getHeight(), size.getWidth()), new Size(size2.getHeight(), size2.getWidth()));
                } else {
                    size2 = DisplayUtils.fitSize(size, new Size(size2.getHeight(), size2.getWidth()));
                }
                Size g = DisplayUtils.computeScale(size, size2);
                activity.transformViewP.setTransform(size2, g, activity.settings.getFlag(CameraActivity.transformKeyP, false));
                if (reset) {
                    activity.transformViewP.resetTransform();
                }
                DisplayPresentation session = activity.presentation;
                if (session != null && session.isShowing()) {
                    String message = logTag.concat(" > TransformCPUP");
                    Handler handler = session.uiHandler;
                    if (handler != null) {
                        handler.post(new OrientationTask(session, rotation, swapped, message, null, (byte) 2));
                    }
                }
                if (CameraActivity.taskExecutor != null && !CameraActivity.taskExecutor.executor.isShutdown()) {
                    CameraActivity.taskExecutor.execute(action);
                    return;
                }
                return;
            }
        }
    }
}
