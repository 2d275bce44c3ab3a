/*
 * Rotates and lays out one of three renderer textures of a DisplayPresentation, then hands an
 * optional callback to the background executor. The mode byte picks the texture: 0 uses
 * rendererTextureC, 1 uses rendererTextureB, and any other value uses rendererTextureA. Each
 * branch runs the same sizing steps. The fields are fixed at construction, but zoom, scale, flip
 * flags and the preview view are read from CameraActivity and AppSettings statics when run()
 * executes, so the layout follows whatever those hold at that moment.
 */
package unnamed;

import android.util.Size;
import lv.brivirio.mcpro24fps.AppSettings;
import lv.brivirio.mcpro24fps.CameraActivity;

public final class OrientationTask implements Runnable {
    /**
     * Only 0 and 1 have their own branches; every other value falls through to rendererTextureA.
     */
    public final byte mode;
    public final DisplayPresentation target;
    /**
     * Counted in quarter turns; even values (0, 2) and odd values take different fitting paths
     * below.
     */
    public final int rotation;
    /**
     * Has an effect only when the current size is portrait and the rotation is odd.
     */
    public final boolean flip;
    /**
     * May be null, in which case nothing is queued after the layout.
     */
    public final Runnable callback;

    public OrientationTask(DisplayPresentation p, int r, boolean f, String l, final Runnable c, byte b) {
        this.mode = b;
        target = p;
        rotation = r;
        flip = f;
        callback = c;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The texture turns opposite to the rotation count: rotation 1 gives -90 degrees
                // and rotation 3 gives -270.
                target.rendererTextureC.setRotation(-rotation * 90.0f);
                final Size currentSize = target.getCurrentSize();
                // The width factor defaults to baseScale and is replaced by the zoom value only
                // when zoom mode is 1 and the zoom exceeds 1.
                float surfaceWidth = CameraActivity.baseScale;
                if (CameraActivity.zoomMode.equals(1) && CameraActivity.zoomValue.floatValue() > 1.0f) {
                    surfaceWidth = CameraActivity.zoomValue.floatValue();
                }
                // Only the width is scaled, then rounded to a multiple of 4: a 1080-wide view at
                // factor 1.25 gives 1350, and 1350 / 4 = 337.5 rounds to 338, so the width becomes
                // 1352.
                final Size finalSize = new Size(Math.round(AppSettings.previewView.getWidth() * surfaceWidth / 4.0f) * 4, AppSettings.previewView.getHeight());
                // True when the current size is portrait, such as 1080x1920.
                boolean isSwapped = currentSize.getHeight() > currentSize.getWidth();
                Size previewSize;
                // Unless flip and portrait both hold, the target is fitted with its sides swapped,
                // and for odd rotations the current size is swapped as well. When both hold, an
                // odd rotation fits the unswapped current size against the unswapped target.
                if (!flip || !isSwapped) {
                    if (rotation == 0 || rotation == 2) {
                        previewSize = DisplayUtils.fitSize(currentSize, new Size(finalSize.getHeight(), finalSize.getWidth()));
                    } else {
                        previewSize = DisplayUtils.fitSize(new Size(currentSize.getHeight(), currentSize.getWidth()), new Size(finalSize.getHeight(), finalSize.getWidth()));
                    }
                } else if (rotation == 0 || rotation == 2) {
                    previewSize = DisplayUtils.fitSize(currentSize, new Size(finalSize.getHeight(), finalSize.getWidth()));
                } else {
                    previewSize = DisplayUtils.fitSize(currentSize, finalSize);
                }
                // The crop is derived from the unrotated current size and the fitted preview size.
                final Size cropSize = DisplayUtils.cropSize(currentSize, previewSize);
                // In mode 0 the layout's third argument is the preview view itself; the other
                // modes pass a size that the presentation computes.
                target.rendererTextureC.applyLayout(previewSize, cropSize, AppSettings.previewView);
                // When the executor is missing or shut down, the callback is not run at all, not
                // even inline.
                if (callback != null && CameraActivity.backgroundExecutor != null && !CameraActivity.backgroundExecutor.executorService.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(callback);
                    return;
                }
                return;
            case 1:
                // Same steps as mode 0, applied to rendererTextureB.
                target.rendererTextureB.setRotation(-rotation * 90.0f);
                final Size currentSize2 = target.getCurrentSize();
                float surfaceWidth2 = CameraActivity.baseScale;
                if (CameraActivity.zoomMode.equals(1) && CameraActivity.zoomValue.floatValue() > 1.0f) {
                    surfaceWidth2 = CameraActivity.zoomValue.floatValue();
                }
                final Size finalFinalTarget = new Size(Math.round(AppSettings.previewView.getWidth() * surfaceWidth2 / 4.0f) * 4, AppSettings.previewView.getHeight());
                boolean b = currentSize2.getHeight() > currentSize2.getWidth();
                Size previewSize2;
                if (!flip || !b) {
                    if (rotation == 0 || rotation == 2) {
                        previewSize2 = DisplayUtils.fitSize(currentSize2, new Size(finalFinalTarget.getHeight(), finalFinalTarget.getWidth()));
                    } else {
                        previewSize2 = DisplayUtils.fitSize(new Size(currentSize2.getHeight(), currentSize2.getWidth()), new Size(finalFinalTarget.getHeight(), finalFinalTarget.getWidth()));
                    }
                } else if (rotation == 0 || rotation == 2) {
                    previewSize2 = DisplayUtils.fitSize(currentSize2, new Size(finalFinalTarget.getHeight(), finalFinalTarget.getWidth()));
                } else {
                    previewSize2 = DisplayUtils.fitSize(currentSize2, finalFinalTarget);
                }
                final Size cropSize2 = DisplayUtils.cropSize(currentSize2, previewSize2);
                // The third argument comes from computePreviewSize with the preview flip flag.
                target.rendererTextureB.applyLayout(previewSize2, cropSize2, target.computePreviewSize(CameraActivity.previewFlipped, false));
                if (callback != null && CameraActivity.backgroundExecutor != null && !CameraActivity.backgroundExecutor.executorService.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(callback);
                    return;
                }
                return;
            default:
                // Same steps again, applied to rendererTextureA.
                target.rendererTextureA.setRotation(-rotation * 90.0f);
                final Size currentSize3 = target.getCurrentSize();
                float surfaceWidth3 = CameraActivity.baseScale;
                if (CameraActivity.zoomMode.equals(1) && CameraActivity.zoomValue.floatValue() > 1.0f) {
                    surfaceWidth3 = CameraActivity.zoomValue.floatValue();
                }
                final Size finalFinalFinalTarget = new Size(Math.round(AppSettings.previewView.getWidth() * surfaceWidth3 / 4.0f) * 4, AppSettings.previewView.getHeight());
                boolean b2 = currentSize3.getHeight() > currentSize3.getWidth();
                Size previewSize3;
                if (!flip || !b2) {
                    if (rotation == 0 || rotation == 2) {
                        previewSize3 = DisplayUtils.fitSize(currentSize3, new Size(finalFinalFinalTarget.getHeight(), finalFinalFinalTarget.getWidth()));
                    } else {
                        previewSize3 = DisplayUtils.fitSize(new Size(currentSize3.getHeight(), currentSize3.getWidth()), new Size(finalFinalFinalTarget.getHeight(), finalFinalFinalTarget.getWidth()));
                    }
                } else if (rotation == 0 || rotation == 2) {
                    previewSize3 = DisplayUtils.fitSize(currentSize3, new Size(finalFinalFinalTarget.getHeight(), finalFinalFinalTarget.getWidth()));
                } else {
                    previewSize3 = DisplayUtils.fitSize(currentSize3, finalFinalFinalTarget);
                }
                final Size cropSize3 = DisplayUtils.cropSize(currentSize3, previewSize3);
                // Differs from mode 1 only in passing the crop flip flag to computePreviewSize.
                target.rendererTextureA.applyLayout(previewSize3, cropSize3, target.computePreviewSize(CameraActivity.cropFlipped, false));
                if (callback != null && CameraActivity.backgroundExecutor != null && !CameraActivity.backgroundExecutor.executorService.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(callback);
                    return;
                }
                return;
        }
    }
}
