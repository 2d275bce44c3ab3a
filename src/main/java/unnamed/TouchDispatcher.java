/*
 * Handles double taps for the camera screen, choosing a behaviour from kind and acting on the
 * CameraActivity or CameraSettingsController reached through target. For the preview kind, a
 * double tap undoes an existing zoom, or zooms 4x on the tapped point of the preview that
 * previewMode names. When displayPresentation exists, the zoom is repeated on its matching
 * renderer, and shared static zoom state is then set and a background task queued.
 * PreviewSurfaceRenderer previews take the tap point through their own setScale, while
 * PreviewTextureRenderer views are scaled and shifted through zoomAtOffset. The other kinds cancel
 * an open dialog, run a recording action, or act on the settings control named by a view id.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.util.Pair;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.DrawInterface;
import lv.brivirio.mcpro24fps.PreviewSurfaceRenderer;
import lv.brivirio.mcpro24fps.PreviewTextureRenderer;

/**
 * One listener serves several targets; kind picks the target type: 2 a TouchGestureListener, 0
 * and 1 a GestureTouchListener, anything else a SettingsTouchListener. The cast fails if target
 * does not match kind.
 */
public final class TouchDispatcher extends GestureDetector.SimpleOnGestureListener {
    public final byte kind;
    public final Object target;

    public TouchDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns true when the tap was handled and should be consumed. The preview and dialog kinds
     * defer to SimpleOnGestureListener, which returns false. Settings cases that break out of the
     * inner switch, and unknown view ids, reach the final return false.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        switch (kind) {
            case 2:
                CameraActivity ca = ((TouchGestureListener) target).host;
                // zoomedIn works as a toggle: it is set true only after a successful zoom, so the
                // next double tap resets instead of zooming again.
                if (ca.zoomedIn) {
                    ca.resetZoom();
                } else {
                    // This reset and the hidden overlay happen on every zoom attempt, even when
                    // the tap later falls outside the preview and nothing is zoomed.
                    ca.settings.applyModeReset(false, false, false, false);
                    ca.settings.hideOverlay();
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    // screenSize is the frame of reference, and each preview is assumed to sit
                    // centred in it, which is why the offsets below are half of the size
                    // difference.
                    Size s = ca.screenSize;
                    PreviewSurfaceRenderer gpuPreview = (PreviewSurfaceRenderer) ca.gpuPreview;
                    PreviewSurfaceRenderer gpuPreviewAlt = (PreviewSurfaceRenderer) ca.gpuPreviewAlt;
                    PreviewTextureRenderer cpuPreview = (PreviewTextureRenderer) ca.cpuPreview;
                    PreviewTextureRenderer cpuPreviewAlt = (PreviewTextureRenderer) ca.cpuPreviewAlt;
                    // the zoom state is only updated when the tap lands inside the active preview
                    boolean zoomed = false;
                    // Only the first branch whose preview is non-null and whose previewMode string
                    // matches runs. With no match, zoomed stays false and no zoom state changes.
                    if (gpuPreview != null && ca.previewMode.equals("gpup")) {
                        // The offsets are the letterbox margins around the centred preview.
                        // Example: screen 1080x2400, preview 1080x1920 gives xOffset 0 and yOffset
                        // 240.
                        float xOffsetEsc = (s.getWidth() - gpuPreview.getWidth()) / 2.0F;
                        float yOffsetEsc = (s.getHeight() - gpuPreview.getHeight()) / 2.0F;
                        // Taps in the margins are ignored. In the example above, a tap at (540,
                        // 1200) passes the check and becomes preview-local (540, 960).
                        if ((x >= xOffsetEsc && x <= s.getWidth() - xOffsetEsc) && (y >= yOffsetEsc && y <= s.getHeight() - yOffsetEsc)) {
                            float xNew = x - xOffsetEsc;
                            float yNew = y - yOffsetEsc;
                            // This renderer receives the tap in preview-local pixels and does its
                            // own centring, so no translation is computed here.
                            gpuPreview.setScale(4.0F, xNew, yNew);
                            DisplayPresentation mDisplayPresentation = (DisplayPresentation) ca.displayPresentation;
                            if (mDisplayPresentation != null) {
                                float currentWidth = (float) gpuPreview.getWidth();
                                if (mDisplayPresentation.rendererSurfaceA != null) {
                                    float wider = mDisplayPresentation.rendererSurfaceA.getWidth();
                                    // Both coordinates are scaled by the same ratio of
                                    // presentation width to preview width. Example: 1920 over 1080
                                    // maps a local x of 540 to 960.
                                    float xPresNew = (wider / currentWidth) * xNew;
                                    float yPresNew = ((float) mDisplayPresentation.rendererSurfaceA.getWidth() / currentWidth) * yNew;
                                    mDisplayPresentation.rendererSurfaceA.setScale(4.0F, xPresNew, yPresNew);
                                }
                            }
                            zoomed = true;
                        }
                    } else if (gpuPreviewAlt != null && ca.previewMode.equals("gpur")) {
                        float xOffsetEsc = (s.getWidth() - gpuPreviewAlt.getWidth()) / 2.0F;
                        float yOffsetEsc = (s.getHeight() - gpuPreviewAlt.getHeight()) / 2.0F;
                        if ((x >= xOffsetEsc && x <= s.getWidth() - xOffsetEsc) && (y >= yOffsetEsc && y <= s.getHeight() - yOffsetEsc)) {
                            float xNew = x - xOffsetEsc;
                            float yNew = y - yOffsetEsc;
                            gpuPreviewAlt.setScale(4.0F, xNew, yNew);
                            DisplayPresentation mDisplayPresentation = (DisplayPresentation) ca.displayPresentation;
                            if (mDisplayPresentation != null) {
                                float currentWidth = (float) gpuPreviewAlt.getWidth();
                                if (mDisplayPresentation.rendererSurfaceB != null) {
                                    float wider = (float) mDisplayPresentation.rendererSurfaceB.getWidth();
                                    float xPresNew = (wider / currentWidth) * xNew;
                                    float yPresNew = ((float) mDisplayPresentation.rendererSurfaceB.getWidth() / currentWidth) * yNew;
                                    mDisplayPresentation.rendererSurfaceB.setScale(4.0F, xPresNew, yPresNew);
                                }
                            }
                            zoomed = true;
                        }
                    } else if (cpuPreview != null && ca.previewMode.equals("cpup")) {
                        float xOffsetEsc;
                        float yOffsetEsc;
                        // A rotation that is an odd multiple of 90 degrees turns the view on its
                        // side, so its width and height swap on screen. Example: -90/90 = -1, and
                        // -1 % 2 = -1 is non-zero, so the sizes swap. A rotation of 180 gives 0
                        // and keeps them.
                        if ((cpuPreview.getRotation() / 90.0F % 2.0F) != 0.0F) {
                            xOffsetEsc = (s.getWidth() - cpuPreview.getHeight()) / 2.0F;
                            yOffsetEsc = (s.getHeight() - cpuPreview.getWidth()) / 2.0F;
                        } else {
                            xOffsetEsc = (s.getWidth() - cpuPreview.getWidth()) / 2.0F;
                            yOffsetEsc = (s.getHeight() - cpuPreview.getHeight()) / 2.0F;
                        }
                        if ((x >= xOffsetEsc && x <= s.getWidth() - xOffsetEsc) && (y >= yOffsetEsc && y <= s.getHeight() - yOffsetEsc)) {
                            float xNew = x - xOffsetEsc;
                            float yNew = y - yOffsetEsc;
                            float xNewProc;
                            float yNewProc;
                            // These are translations for a 4x scale about the view's centre. A
                            // point d pixels from the centre moves to 4d, so shifting by 3 times
                            // (centre minus point) puts it back under the finger. Example: width
                            // 1080 and xNew 740 give (540 - 740) * 3 = -600, and 200 * 4 - 600 =
                            // 200. After simplifying, the -270 and -90 formulas are the same, (h/2
                            // - xNew) * 3 and (w/2 - yNew) * 3, because the sideways view is h
                            // wide on screen. Any other rotation, including 90 or 270, uses the
                            // unrotated formula.
                            if (cpuPreview.getRotation() == -270.0F) {
                                xNewProc = (cpuPreview.getHeight() / 2.0F - xNew) * 3.0F;
                                yNewProc = (-(cpuPreview.getWidth() / 2.0F ) + cpuPreview.getWidth() - yNew) * 3.0F;
                            } else if (cpuPreview.getRotation() == -90.0F) {
                                xNewProc = ((-(cpuPreview.getHeight() / 2.0F ) + cpuPreview.getHeight() - xNew)) * 3.0F;
                                yNewProc = ((-(cpuPreview.getWidth() / 2.0F ) + cpuPreview.getWidth()) - yNew) * 3.0F;
                            } else {
                                xNewProc = (cpuPreview.getWidth() / 2.0F - xNew) * 3.0F;
                                yNewProc = (cpuPreview.getHeight() / 2.0F - yNew) * 3.0F;
                            }
                            // The factor 3 in the translations only holds because the scale passed
                            // here is 4. Changing one without the other moves the zoom away from
                            // the tapped point.
                            zoomAtOffset(cpuPreview, 4.0F, xNewProc, yNewProc);
                            DisplayPresentation mDisplayPresentation = (DisplayPresentation) ca.displayPresentation;
                            if (mDisplayPresentation != null) {
                                // The presentation texture reuses the on-screen tap. It scales the
                                // tap by the width ratio, then repeats the translation formulas
                                // using its own rotation and size.
                                float currentWidth = (float) cpuPreview.getWidth();
                                if (mDisplayPresentation.rendererTextureA != null) {
                                    float wider = mDisplayPresentation.rendererTextureA.getWidth();
                                    // left and top are the tap in presentation-local pixels. Both
                                    // use the width ratio, as on the surface branches.
                                    float left = (wider / currentWidth) * xNew;
                                    float top = (mDisplayPresentation.rendererTextureA.getWidth()  / currentWidth) * yNew;
                                    float xPresNewProc;
                                    float yPresNewProc;
                                    if (mDisplayPresentation.rendererTextureA.getRotation() == -270.0F) {
                                        xPresNewProc = (mDisplayPresentation.rendererTextureA.getHeight() / 2.0F - left) * 3.0F;
                                        yPresNewProc = (-(float) mDisplayPresentation.rendererTextureA.getWidth() / 2.0F + mDisplayPresentation.rendererTextureA.getWidth() - top) * 3.0F;
                                    } else if (mDisplayPresentation.rendererTextureA.getRotation() == -90.0F) {
                                        xPresNewProc = ((-(float) mDisplayPresentation.rendererTextureA.getHeight() / 2.0F + mDisplayPresentation.rendererTextureA.getHeight() - left)) * 3.0F;
                                        yPresNewProc = ((-(float) mDisplayPresentation.rendererTextureA.getWidth() / 2.0F + mDisplayPresentation.rendererTextureA.getWidth()) - top) * 3.0F;
                                    } else {
                                        xPresNewProc = ((float) mDisplayPresentation.rendererTextureA.getWidth() / 2.0F - left) * 3.0F;
                                        yPresNewProc = ((float) mDisplayPresentation.rendererTextureA.getHeight() / 2.0F - top) * 3.0F;
                                    }
                                    // The same scale of 4 as on screen, so both views show the
                                    // same magnified region.
                                    zoomAtOffset(mDisplayPresentation.rendererTextureA, 4.0F, xPresNewProc, yPresNewProc);
                                }
                            }
                            zoomed = true;
                        }
                    } else if (cpuPreviewAlt != null && ca.previewMode.equals("cpur")) {
                        float xOffsetEsc;
                        float yOffsetEsc;
                        // Swaps width and height for odd multiples of 90 degrees, as in the cpup
                        // branch.
                        if ((cpuPreviewAlt.getRotation() / 90.0F % 2.0F) != 0.0F) {
                            xOffsetEsc = (s.getWidth() - cpuPreviewAlt.getHeight()) / 2.0F;
                            yOffsetEsc = (s.getHeight() - cpuPreviewAlt.getWidth()) / 2.0F;
                        } else {
                            xOffsetEsc = (s.getWidth() - cpuPreviewAlt.getWidth()) / 2.0F;
                            yOffsetEsc = (s.getHeight() - cpuPreviewAlt.getHeight()) / 2.0F;
                        }
                        if ((x >= xOffsetEsc && x <= s.getWidth() - xOffsetEsc) && (y >= yOffsetEsc && y <= s.getHeight() - yOffsetEsc)) {
                            float xNew = x - xOffsetEsc;
                            float yNew = y - yOffsetEsc;
                            float xNewProc;
                            float yNewProc;
                            // Same translation rule as cpup: three times (on-screen centre minus
                            // tap), for a scale of 4.
                            if (cpuPreviewAlt.getRotation() == -270.0F) {
                                xNewProc = (cpuPreviewAlt.getHeight() / 2.0F - xNew) * 3.0F;
                                yNewProc = (-(cpuPreviewAlt.getWidth() / 2.0F ) + cpuPreviewAlt.getWidth() - yNew) * 3.0F;
                            } else if (cpuPreviewAlt.getRotation() == -90.0F) {
                                xNewProc = ((-(cpuPreviewAlt.getHeight() / 2.0F ) + cpuPreviewAlt.getHeight() - xNew)) * 3.0F;
                                yNewProc = ((-(cpuPreviewAlt.getWidth() / 2.0F ) + cpuPreviewAlt.getWidth()) - yNew) * 3.0F;
                            } else {
                                xNewProc = (cpuPreviewAlt.getWidth() / 2.0F - xNew) * 3.0F;
                                yNewProc = (cpuPreviewAlt.getHeight() / 2.0F - yNew) * 3.0F;
                            }
                            zoomAtOffset(cpuPreviewAlt, 4.0F, xNewProc, yNewProc);
                            DisplayPresentation mDisplayPresentation = (DisplayPresentation) ca.displayPresentation;
                            if (mDisplayPresentation != null) {
                                float currentWidth = (float) cpuPreviewAlt.getWidth();
                                if (mDisplayPresentation.rendererTextureB != null) {
                                    float wider = mDisplayPresentation.rendererTextureB.getWidth();
                                    // Presentation-local tap, scaled by the width ratio of
                                    // rendererTextureB to the preview.
                                    float left = (wider / currentWidth) * xNew;
                                    float top = (mDisplayPresentation.rendererTextureB.getWidth() / currentWidth) * yNew;
                                    float xPresNewProc;
                                    float yPresNewProc;
                                    if (mDisplayPresentation.rendererTextureB.getRotation() == -270.0F) {
                                        xPresNewProc = (mDisplayPresentation.rendererTextureB.getHeight() / 2.0F - left) * 3.0F;
                                        yPresNewProc = (-(float) mDisplayPresentation.rendererTextureB.getWidth() / 2.0F + mDisplayPresentation.rendererTextureB.getWidth() - top) * 3.0F;
                                    } else if (mDisplayPresentation.rendererTextureB.getRotation() == -90.0F) {
                                        xPresNewProc = ((-(float) mDisplayPresentation.rendererTextureB.getHeight() / 2.0F + mDisplayPresentation.rendererTextureB.getHeight() - left)) * 3.0F;
                                        yPresNewProc = ((-(float) mDisplayPresentation.rendererTextureB.getWidth() / 2.0F + mDisplayPresentation.rendererTextureB.getWidth()) - top) * 3.0F;
                                    } else {
                                        xPresNewProc = ((float) mDisplayPresentation.rendererTextureB.getWidth() / 2.0F - left) * 3.0F;
                                        yPresNewProc = ((float) mDisplayPresentation.rendererTextureB.getHeight() / 2.0F - top) * 3.0F;
                                    }
                                    zoomAtOffset(mDisplayPresentation.rendererTextureB, 4.0F, xPresNewProc, yPresNewProc);
                                }
                            }
                            zoomed = true;
                        }
                    }
                    // Shared state is changed only after a preview actually zoomed, so a tap in
                    // the margins leaves zoomFactor and zoomSteps untouched.
                    if (zoomed) {
                        // zoomFactor is static on CameraActivity, so this value is seen by every
                        // user of that field, not only this activity instance.
                        CameraActivity.zoomFactor = 160.0F;
                        ca.zoomSteps = 4;
                        // The task is queued only while the underlying ExecutorService is not shut
                        // down, because an ExecutorService rejects work after shutdown. It is
                        // given this dispatcher with kind byte 0.
                        if (!CameraActivity.backgroundExecutor.executorService.isShutdown()) {
                            CameraActivity.backgroundExecutor.execute(new DoubleTapZoomTask(this, (byte) 0));
                        }
                        // Set after the task is queued and before the redraw, so the overlay draws
                        // the zoomed state and the next double tap takes the resetZoom path.
                        ca.zoomedIn = true;
                        ((DrawInterface) ca.zoomOverlay).requestRedraw();
                    }
                }
                return super.onDoubleTap(e);
            case 1:
                // kinds 0 and 1 both read owner from a GestureTouchListener but differ in what
                // they do.
                CameraActivity ca2 = ((GestureTouchListener) target).owner;
                // The action runs only while recording and when the static mode equals 1. The tap
                // is consumed either way.
                if (ca2.recording && CameraActivity.doubleTapRecordingMode.equals(1))
                    ca2.handleRecordingDoubleTap();
                return true;
            case 0:
                CameraActivity ca3 = ((GestureTouchListener) target).owner;
                // Cancels any dialog the activity tracks as active, then falls back to the default
                // return of false.
                Dialog dialog = ca3.activeDialog;
                if (dialog != null) {
                    dialog.cancel();
                }
                return super.onDoubleTap(e);
            default:
                SettingsTouchListener l = (SettingsTouchListener)target;
                CameraSettingsController menu = l.controller;
                int camEvent = l.viewId;
                // Each case is one settings control. A case that breaks falls out to return false,
                // leaving the tap unconsumed.
                switch (camEvent) {
                    case 2131231566:
                        // The selection dialog is refused while recording, and the tap is then not
                        // consumed.
                        if (!menu.activity.recording) {
                            menu.showSelectionDialog();
                            return true;
                        }
                        break;
                    case 2131231379:
                        if (!menu.activity.recording) {
                            // The dialog is built only while not recording. The two buttons share
                            // one listener type told apart by kind byte 0 or 1, and dismissal gets
                            // its own listener.
                            DialogBuilder alertDialogBuilder = new DialogBuilder(menu.activity.context);
                            alertDialogBuilder.setTitle(2131690316);
                            alertDialogBuilder.setMessage(2131690317);
                            alertDialogBuilder.setPositiveButton(2131690197, new DialogNegativeListener(menu, (byte) 0));
                            alertDialogBuilder.setNegativeButton(2131689723, new DialogNegativeListener(menu, (byte) 1));
                            ((AlertParams) alertDialogBuilder.p).onDismissListener = new InputDialogDismissListener(menu, (byte) 0);
                            alertDialogBuilder.show();
                            return true;
                        }
                        break;
                    case 2131231464:
                        // Switching only happens when the API is not already 0. If it is already
                        // 0, the case breaks and the tap is not consumed.
                        if (!CameraActivity.cameraApi.equals(0)) {
                            // The static field is set before resetControls and reopenCamera run,
                            // so those calls see the new value.
                            CameraActivity.cameraApi = 0;
                            menu.resetControls();
                            menu.reopenCamera();
                            menu.updateApiButtons();
                            return true;
                        }
                        break;
                    case 2131232238:
                        if (!CameraActivity.cameraApi.equals(0)) {
                            CameraActivity.cameraApi = 0;
                            // Unlike the case above, this path releases the camera before
                            // resetting controls and reopening it.
                            menu.releaseCamera();
                            menu.resetControls();
                            menu.reopenCamera();
                            menu.updateApiButtons();
                            return true;
                        }
                        break;
                    case 2131231853:
                        // The tap is consumed even when zoomModeCount is 0 and nothing changes.
                        if (CameraActivity.zoomModeCount > 0) {
                            // Cycles 0 to 1 to 2 and back to 0. Any other value stays as it is,
                            // but the preview and zoom views are still refreshed.
                            switch (CameraActivity.zoomMode) {
                                case 0:
                                    CameraActivity.zoomMode = 1;
                                    break;
                                case 1:
                                    CameraActivity.zoomMode = 2;
                                    break;
                                case 2:
                                    CameraActivity.zoomMode = 0;
                                    break;
                            }
                            menu.activity.updatePreview();
                            ((DrawInterface) menu.activity.overlayController).needsRedraw = true;
                            // Runs after the redraw flag is set, so the zoom views and overlay
                            // reflect the new zoomMode.
                            menu.refreshZoomViews();
                        }
                        return true;
                    case 2131230800:
                        // Acts only when exposureResetMode is 1 and a compensation range is known.
                        // The tap is consumed in every case.
                        if (CameraActivity.exposureResetMode.equals(1) && menu.activity.compRange != null) {
                            CameraActivity.exposureIndex = 0;
                            // The label is set for an index of 0 using compStep, so it changes
                            // before the camera handler applies the new index.
                            menu.activity.evLabel.setText(DisplayUtils.formatValue(0, menu.activity.compStep.floatValue()));
                            Handler handler = menu.activity.cameraHandler;
                            if (handler != null) {
                                // A failure to post is reported with no extra pairs and printed.
                                // The exposure compensation below is still applied either way.
                                try {
                                    handler.post(new UiUpdateTask(menu, (byte) 20));
                                } catch (Exception ex) {
                                    menu.activity.reportError(ex, new Pair[0]);
                                    ex.printStackTrace();
                                }
                            }
                            menu.applyExposureCompensation();
                        }
                        return true;
                }
        }
        // Reached only from the settings kind, after a case breaks or when viewId matches no case.
        return false;
    }

    /** Scales the view about its centre and moves it by the offset, so that the tapped point stays where it was. */
    static void zoomAtOffset(View view, float scale, float offsetX, float offsetY) {
        // Scale and translation are separate View properties, so the order of these calls does not
        // change the result. The translation is in parent pixels and is not multiplied by the
        // scale.
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(offsetX);
        view.setTranslationY(offsetY);
    }
}
