/*
 * Rebuilds the camera preview's output surfaces and hands them to a new capture session. run first
 * sizes the renderer's snapshot texture and puts a fresh Surface over it. Unless the format is
 * raw, it starts an encoder. It then clears the host's added flags and the static skip flags, and
 * gathers valid surfaces into one list from the presentation, the raw or aux surface, a camera
 * renderer and the texture surface. The private helpers append to that same list and set the flags
 * recording what was attached or deliberately left out. Finally it posts a UI update and, when the
 * list is non-empty, a SessionCreator.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.PreviewTextureRenderer;

public final class PreviewRestarter implements Runnable {
    public final CameraActivity previewHost;
    /**
     * When true and the two camera ids differ, the secondary renderer is used instead of the
     * primary. It also lets the renderer branch run while previewState is 2.
     */
    public final boolean swapSurfaces;
    /**
     * Prefix for the log message written when no surface could be collected.
     */
    public final String tag;
    public final boolean pending;

    public PreviewRestarter(CameraActivity previewHost, boolean swapSurfaces, String tag, boolean pending) {
        this.previewHost = previewHost;
        this.swapSurfaces = swapSurfaces;
        this.tag = tag;
        this.pending = pending;
    }

    @Override
    public final void run() {
        Size size;
        // Requested capture size. The branches below fit it, or another size, against the primary
        // and secondary preview sizes to get renderSize.
        Size window = CameraActivity.targetSize;

        Size primarySize = previewHost.cameraParams.queryPreviewSize(CameraActivity.primaryCamera, false);
        Size secondarySize = previewHost.cameraParams.queryPreviewSize(CameraActivity.secondaryCamera, false);

        if (previewHost.frameRenderer != null) {
            try {
                SurfaceTexture camera = previewHost.frameRenderer.snapshotTexture;
                if (camera != null) {
                    // Pipeline mode 1 and texture output fit the target size, or the presentation
                    // preview size (id 2) when a display mode is on. Otherwise a false
                    // matchesFrameRate picks by profile support, and a true one uses the primary
                    // preview size unchanged.
                    if (CameraActivity.pipelineMode.equals((Integer)1)) {
                        size = DisplayUtils.fitSize(window, primarySize, secondarySize);
                        previewHost.renderSize = size;
                    } else if (CameraActivity.textureOutput) {
                        if (CameraActivity.displayMode > 0 && previewHost.presentation != null) {
                            Size size2 = DisplayUtils.fitSize(previewHost.cameraParams.queryPreviewSize((Integer)2, false), primarySize, secondarySize);
                            previewHost.renderSize = size2;
                        } else {
                            Size size3 = DisplayUtils.fitSize(window, primarySize, secondarySize);
                            previewHost.renderSize = size3;
                        }
                    } else if (!previewHost.matchesFrameRate(CameraActivity.frameRate, window)) {
                        Integer rate = CameraActivity.frameRate;
                        Size size4 = window;
                        String profile = CameraActivity.profile;
                        CameraParamsManager params = previewHost.cameraParams;
                        params.selectQuality(CameraActivity.configKey);
                        boolean b = previewHost.isSupportedProfile(rate, size4, profile);
                        // An unsupported profile fits the primary preview size itself instead of
                        // the target size.
                        if (!b) {
                            Size size5 = DisplayUtils.fitSize(primarySize, primarySize, secondarySize);
                            previewHost.renderSize = size5;
                        } else if (CameraActivity.displayMode > 0 && previewHost.presentation != null) {
                            Size size6 = DisplayUtils.fitSize(previewHost.cameraParams.queryPreviewSize((Integer)2, false), primarySize, secondarySize);
                            previewHost.renderSize = size6;
                        } else {
                            Size size7 = DisplayUtils.fitSize(window, primarySize, secondarySize);
                            previewHost.renderSize = size7;
                        }
                    } else {
                        Size size8 = primarySize;
                        previewHost.renderSize = size8;
                    }

                    int buffer = previewHost.renderSize.getWidth();
                    // Buffer size is set before the texture is wrapped in a new Surface, so the
                    // Surface is created over a texture of renderSize dimensions.
                    camera.setDefaultBufferSize(buffer, previewHost.renderSize.getHeight());
                    Surface entry = previewHost.textureSurface;

                    if (entry == null) entry = null;

                    // The new Surface is stored before the previous one is released. A failed
                    // release is only reported, so the restart continues.
                    previewHost.textureSurface = new Surface(camera);
                    if (entry != null) {
                        try {
                            entry.release();
                        } catch (Exception e) {
                            previewHost.reportError(e);
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                previewHost.reportError(e);
                e.printStackTrace();
            }
        }

        // Every format but raw gets an encoder created and started here. A null codec skips the
        // start, and a start failure is only reported.
        if (!CameraActivity.format.equals("raw")) {
            MediaCodec codec = previewHost.createCodec();
            if (codec != null) {
                try {
                    codec.start();
                } catch (Exception e) {
                    previewHost.reportError(e);
                    e.printStackTrace();
                }
            }
        }

        // All attachment flags start false on each restart, so later branches record only this
        // pass's choices. The skip flags are static and shared through CameraActivity.
        previewHost.auxAdded = false;
        previewHost.primaryAdded = false;
        previewHost.secondaryAdded = false;
        previewHost.textureAdded = false;
        previewHost.rendererCAdded = false;
        previewHost.rendererAAdded = false;
        previewHost.rendererBAdded = false;
        previewHost.pendingFlag = false;
        CameraActivity.skipRendererA = false;
        CameraActivity.skipRendererB = false;
        CameraActivity.skipTexture = false;
        CameraActivity.skipPrimary = false;
        CameraActivity.skipSecondary = false;
        ArrayList<Surface> ready = new ArrayList<Surface>();
        CameraActivity.presentationActive = false;

        if (CameraActivity.displayMode > 0) {
            DisplayPresentation ref = previewHost.presentation;

            if (ref != null && ref.isShowing()) {
                // Only pipeline mode 0 tries to send frames to the showing presentation.
                if (CameraActivity.pipelineMode.equals((Integer)0)) {
                    ref = previewHost.presentation;
                    float requestedRate = (float)CameraActivity.frameRate.intValue();
                    Size requestedSize = CameraActivity.targetSize;
                    HashMap map = ref.refreshRateSizes;
                    ArrayList<Float> rates = ref.refreshRates;
                    int rateCount = rates.size();
                    int index = 0;
                    float matchedRate;

                    // first supported refresh rate at or above the requested frame rate
                    while (true) {
                        // Rates are scanned in list order. Example: rates 24, 30, 60 with a
                        // requested 25 give 30. A requested 120 runs past the end and gives -1,
                        // which sends the presentation to refreshPreview below.
                        if (index >= rateCount) {
                            matchedRate = -1.0f;
                            break;
                        }

                        float rate = rates.get(index);
                        ++index;
                        if (rate >= requestedRate) {
                            matchedRate = rate;
                            break;
                        }
                    }

                    if (matchedRate > 0.0f && map.containsKey(matchedRate)) {
                        Point point = (Point)map.get(matchedRate);
                        if (point != null) {
                            int width = requestedSize.getWidth();

                            // Compares pixel counts. A 1920x1080 target (2,073,600) fits a
                            // 3840x2160 mode (8,294,400) and takes the CPU video path. A 1280x720
                            // mode (921,600) does not fit and falls back to refreshPreview.
                            if (requestedSize.getHeight() * width <= point.x * point.y) {
                                previewHost.presentation.setCpuVideo(true);
                                // Renderer C's surface is added only if valid. presentationActive
                                // then suppresses the raw/aux fallback below.
                                if (previewHost.presentation.rendererTextureC.getSurface() != null && previewHost.presentation.rendererTextureC.getSurface().isValid()) {
                                    ready.add(previewHost.presentation.rendererTextureC.getSurface());
                                    CameraActivity.presentationActive = true;
                                    previewHost.rendererCAdded = true;
                                }

                                DisplayPresentation auxBase = previewHost.presentation;
                                Handler prepared = auxBase.uiHandler;

                                if (prepared != null) {
                                    // The follow-up task is posted on the presentation's own UI
                                    // handler and skipped when that handler is null.
                                    prepared.post(new HdmiTask(auxBase, (byte)2));
                                }
                            } else {
                                previewHost.presentation.refreshPreview();
                            }
                        } else {
                            previewHost.presentation.refreshPreview();
                        }
                    } else {
                        previewHost.presentation.refreshPreview();
                    }
                }
            }
        }

        // Fallback when no presentation surface was added. Raw format prefers rawSurface,
        // otherwise the aux surface is used. Only the aux case sets auxAdded, which the API 28
        // checks below depend on.
        if (!CameraActivity.presentationActive && (CameraActivity.pipelineMode.equals((Integer)0) || CameraActivity.format.equals("raw"))) {
            if (CameraActivity.format.equals("raw") && previewHost.rawSurface != null && previewHost.rawSurface.isValid()) {
                ready.add(previewHost.rawSurface);
            } else if (previewHost.auxSurface != null && previewHost.auxSurface.isValid()) {
                ready.add(previewHost.auxSurface);
                previewHost.auxAdded = true;
            }
        }

        // The helpers set rendererFed, and the texture step reads it, so both are cleared first.
        CameraActivity.rendererFed = false;
        CameraActivity.textureMode = false;

        // && binds tighter than ||. The branch runs with no external display when previewState
        // isn't 2 or swapSurfaces is set, or in high frame rate mode above 30 fps. Otherwise only
        // the texture surface is handled.
        if (!CameraActivity.hasExternalDisplay() && (!CameraActivity.previewState.equals((Integer)2) || this.swapSurfaces) || previewHost.highFrameRate && CameraActivity.frameRate.intValue() > 30) {
            boolean auxReady;
            // If the ids differ and swapSurfaces is set but the secondary id is negative, no
            // renderer is used at all. The primary is never used as a fallback in that case.
            if (!CameraActivity.primaryCamera.equals(CameraActivity.secondaryCamera) && this.swapSurfaces) {
                if (CameraActivity.secondaryCamera.intValue() >= 0) {
                    previewHost.prepareSecondaryRenderer(true);
                    boolean auxCheck = auxReady = false;

                    if (previewHost.secondaryRenderer.getSurface() != null && previewHost.secondaryRenderer.getSurface().isValid()) {
                        // On API 28+ with the aux surface already listed, a renderer surface is
                        // marked added and skipSecondary but left out of the list when three
                        // things hold: its size equals computeSurfaceSize for the current target
                        // and output bounds, the profile is supported, and the format isn't raw.
                        if (Build.VERSION.SDK_INT >= 28 && previewHost.auxAdded) {
                            Size quality = previewHost.secondaryRenderer.getSurfaceSize();
                            auxCheck = false;
                            if (((Object)quality).equals(previewHost.computeSurfaceSize(CameraActivity.targetSize, CameraActivity.pipelineMode, CameraActivity.outputLeft, CameraActivity.outputTop, CameraActivity.outputRight, CameraActivity.outputBottom))) {
                                CameraParamsManager target = previewHost.cameraParams;
                                Integer targetId = CameraActivity.frameRate;
                                Size capture = CameraActivity.targetSize;
                                String item = CameraActivity.profile;
                                // The quality for configKey is selected right before each
                                // isSupportedProfile check.
                                target.selectQuality(CameraActivity.configKey);
                                boolean param = previewHost.isSupportedProfile(targetId, capture, item);
                                auxCheck = false;

                                if (param && !CameraActivity.format.equals("raw")) {
                                    CameraActivity.skipSecondary = true;
                                    previewHost.secondaryAdded = true;
                                    auxCheck = true;
                                }
                            }
                        }

                        if (!auxCheck) {
                            ready.add(previewHost.secondaryRenderer.getSurface());
                            previewHost.secondaryAdded = true;
                        }

                        // auxReady means the renderer surface was valid, whether added or skipped.
                        // prepareSecondary needs it to allow its own size comparison.
                        auxReady = true;
                    }

                    this.prepareSecondary(ready, auxReady);
                }
            } else if (CameraActivity.primaryCamera.intValue() >= 0) {
                previewHost.preparePrimaryRenderer("collectSurfaces", true);
                boolean flag = false;

                if (previewHost.primaryRenderer.getSurface() != null && previewHost.primaryRenderer.getSurface().isValid()) {
                    // Same skip rule as the secondary renderer, setting skipPrimary. Before API
                    // 28, or with no aux surface, the else branch always adds the surface.
                    if (Build.VERSION.SDK_INT >= 28 && previewHost.auxAdded) {
                        Size quality = previewHost.primaryRenderer.getSurfaceSize();
                        boolean check = false;

                        if (((Object)quality).equals(previewHost.computeSurfaceSize(CameraActivity.targetSize, CameraActivity.pipelineMode, CameraActivity.outputLeft, CameraActivity.outputTop, CameraActivity.outputRight, CameraActivity.outputBottom))) {
                            CameraParamsManager target = previewHost.cameraParams;
                            Integer targetId = CameraActivity.frameRate;
                            Size capture2 = CameraActivity.targetSize;
                            String item = CameraActivity.profile;
                            target.selectQuality(CameraActivity.configKey);
                            boolean check2 = previewHost.isSupportedProfile(targetId, capture2, item);

                            if (check2) {
                                String label = CameraActivity.format;

                                if (!label.equals("raw")) {
                                    CameraActivity.skipPrimary = true;
                                    previewHost.primaryAdded = true;
                                    check = true;
                                }
                            }
                        }

                        if (!check) {
                            ready.add(previewHost.primaryRenderer.getSurface());
                            previewHost.primaryAdded = true;
                        }

                        flag = true;
                    } else {
                        ready.add(previewHost.primaryRenderer.getSurface());
                        previewHost.primaryAdded = true;
                        flag = true;
                    }
                }

                this.preparePrimary(ready, flag);
            }

            boolean textureFetch = CameraActivity.textureOutput;
            previewHost.pendingFlag = false;

            // The texture surface is considered only when no presentation renderer surface was
            // fed, it is valid and texture output is on.
            if (!CameraActivity.rendererFed && previewHost.textureSurface != null && previewHost.textureSurface.isValid() && textureFetch) {
                // Same skip rule plus two conditions: the frame rate must not match, and the case
                // where extraFlag, HDR support and supported format 10 all hold is excluded.
                if (Build.VERSION.SDK_INT >= 28 && CameraActivity.pipelineMode.equals((Integer)0) && !previewHost.matchesFrameRate(CameraActivity.frameRate, CameraActivity.targetSize) && previewHost.renderSize.equals(CameraActivity.targetSize)
                        && (!previewHost.extraFlag || !previewHost.cameraParams.supportsHdr() || !previewHost.cameraParams.getSupportedFormat().equals(10))
                        && !CameraActivity.format.equals("raw")) {
                    previewHost.textureAdded = true;
                    CameraActivity.skipTexture = true;
                    CameraActivity.textureMode = textureFetch;
                } else if (CameraActivity.pipelineMode.equals((Integer)1) || CameraActivity.frameRate.intValue() <= 30) {
                    ready.add(previewHost.textureSurface);
                    previewHost.textureAdded = true;
                    CameraActivity.textureMode = textureFetch;
                }
            }
        } else if (previewHost.textureSurface != null && previewHost.textureSurface.isValid()) {
            // Reached when the renderer branch is not taken. This path resets the host's textures
            // and outputs before deciding on the texture surface.
            this.updateTextureOutputState(ready);
        }

        // The UI update is posted whether or not any surface was collected.
        previewHost.uiHost.runOnUiThread(new ViewUpdateTask(previewHost, (byte)5));
        ArrayList working = ready;

        // An empty list becomes null, so no session is requested and only the log line records it.
        if (ready.isEmpty()) working = null;

        if (working != null) {
            if (previewHost.mainHandler != null) {
                // Session creation is posted on the main handler with this restarter and the list.
                // With no handler, nothing is posted and nothing is logged.
                previewHost.mainHandler.post(new SessionCreator(this, working));
            }
        } else {
            previewHost.cameraParams.logMessage(this.tag.concat(": restartPreview null == surfacesGroup"));
        }
    }

    /**
     * Appends presentation renderer B's surface when the built-in display mode is 0 and a
     * secondary mode is on. flag tells whether the secondary renderer's own surface was valid.
     */
    private void prepareSecondary(ArrayList ready, boolean flag) {
        Size texture = null;

        if (CameraActivity.displayMode == 0) {
            if (CameraActivity.secondaryMode > 0) {
                DisplayPresentation ref = previewHost.presentation;
                // Also requires the presentation to be showing with a valid surface, and
                // matchesFrameRate to return false for the current rate and size.
                if (ref != null && ref.isShowing() && ref.rendererTextureB.getSurface() != null && previewHost.presentation.rendererTextureB.getSurface().isValid() && !previewHost.matchesFrameRate(CameraActivity.frameRate, CameraActivity.targetSize)) {
                    if (flag && Build.VERSION.SDK_INT >= 28) {
                        Size quality = previewHost.secondaryRenderer.getSurfaceSize();
                        PreviewTextureRenderer target = previewHost.presentation.rendererTextureB;
                        if (target != null) {
                            texture = target.getSurfaceSize();
                        }

                        // the same full-HD surface already feeds the session, so it is not added twice
                        if (quality.equals(texture) && previewHost.secondaryRenderer.getSurfaceSize().getHeight() >= 1080) {
                            previewHost.rendererBAdded = true;
                            CameraActivity.skipRendererB = true;
                        } else {
                            ready.add(previewHost.presentation.rendererTextureB.getSurface());
                            previewHost.rendererBAdded = true;
                        }
                    } else {
                        ready.add(previewHost.presentation.rendererTextureB.getSurface());
                        previewHost.rendererBAdded = true;
                    }

                    // rendererFed is set whether B was added or skipped, which keeps the texture
                    // surface out of the list in run.
                    CameraActivity.rendererFed = true;
                }
            }
        }
    }

    /**
     * Mirror of prepareSecondary for renderer A and the primary renderer. It additionally requires
     * no external display.
     */
    private void preparePrimary(ArrayList ready, boolean flag) {
        Size texture = null;

        if (CameraActivity.displayMode == 0 && CameraActivity.secondaryMode > 0) {
            DisplayPresentation ref = previewHost.presentation;
            if (ref != null && ref.isShowing() && !CameraActivity.hasExternalDisplay() && previewHost.presentation.rendererTextureA.getSurface() != null && previewHost.presentation.rendererTextureA.getSurface().isValid() && !previewHost.matchesFrameRate(CameraActivity.frameRate, CameraActivity.targetSize)) {
                if (flag && Build.VERSION.SDK_INT >= 28) {
                    Size quality = previewHost.primaryRenderer.getSurfaceSize();
                    PreviewTextureRenderer target2 = previewHost.presentation.rendererTextureA;
                    if (target2 != null) {
                        texture = target2.getSurfaceSize();
                    }

                    // An equal size at 1080 or more rows marks A as added with skipRendererA
                    // instead of listing its surface again.
                    if (quality.equals(texture) && previewHost.primaryRenderer.getSurfaceSize().getHeight() >= 1080) {
                        previewHost.rendererAAdded = true;
                        CameraActivity.skipRendererA = true;
                    } else {
                        ready.add(previewHost.presentation.rendererTextureA.getSurface());
                        previewHost.rendererAAdded = true;
                    }
                } else {
                    ready.add(previewHost.presentation.rendererTextureA.getSurface());
                    previewHost.rendererAAdded = true;
                }

                CameraActivity.rendererFed = true;
            }
        }
    }

    /**
     * Texture-only path used when run skips the renderer branch. It clears the host's textures,
     * surfaces, outputs and flags, then either lists textureSurface or marks it skipped.
     */
    private void updateTextureOutputState(ArrayList ready) {
        previewHost.resetTextures();
        previewHost.resetSurfaces();
        previewHost.resetOutputs();
        previewHost.resetFlags();
        boolean flag = false;

        // The skip needs API 28+, pipeline mode 0, a renderSize equal to the target, a supported
        // profile and a non-raw format. Any other case adds the surface.
        if (Build.VERSION.SDK_INT >= 28 && CameraActivity.pipelineMode.equals((Integer)0) && previewHost.renderSize.equals(CameraActivity.targetSize)) {
            Integer targetId = CameraActivity.frameRate;
            Size capture = CameraActivity.targetSize;
            String item = CameraActivity.profile;
            previewHost.cameraParams.selectQuality(CameraActivity.configKey);
            boolean check = previewHost.isSupportedProfile(targetId, capture, item);

            if (check) {
                String label = CameraActivity.format;
                if (!label.equals("raw")) {
                    CameraActivity.skipTexture = true;
                    previewHost.textureAdded = true;
                    flag = true;
                }
            }
        }

        if (!flag) {
            ready.add(previewHost.textureSurface);
            previewHost.textureAdded = true;
        }

        // textureMode follows the textureOutput setting whether the surface was added or skipped.
        CameraActivity.textureMode = CameraActivity.textureOutput;
    }
}
