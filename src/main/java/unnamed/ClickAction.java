/*
 * Dispatches a view click to one of five actions chosen by the action byte given at construction,
 * reading target and data as the types that action expects. Code 0 starts a store request for a
 * product, 1 starts account activation through the entitlement manager, 2 shares a media file, 3
 * converts selected files that have cached names, and any other code switches the camera. target
 * and data must match the code, or the casts in onClick throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import java.util.AbstractCollection;
import java.util.ArrayList;

import lv.brivirio.entitlements.EntitlementManager;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.MainActivity;

/**
 * Click listener that performs one of several actions selected by an action code.
 */
public final class ClickAction implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0 to 3 falls through to the camera-switch
     * branch.
     */
    public final byte action;
    /**
     * Object the action works on; its concrete type depends on action, for example a
     * CameraActivity for 0 and a PurchaseDialog for 1.
     */
    public final Object target;
    /**
     * Argument for the action, such as a product id string for 0, a Uri for 2, a Context for 3 or
     * a String array of camera ids otherwise.
     */
    public final Object data;

    public ClickAction(Object target, Object data, byte action) {
        this.action = action;
        this.target = target;
        this.data = data;
    }


    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                CameraActivity a = (CameraActivity) target;
                String productId = (String) data;
                Boolean purchaseFlag = CameraActivity.purchaseFlag;
                CameraActivity owner = a;
                DonationManager storeHelper = (DonationManager) owner.storeHelper;
                MainActivity mainActivity = owner.mainActivity;
                // The first ClientListener is attached to the builder before build, then the built
                // client is passed to f with a second listener that also holds the client itself.
                RequestBuilder2 builder = new RequestBuilder2(mainActivity);
                builder.listener = new ClientListener(storeHelper, productId, mainActivity, (byte) 16, false);
                builder.config = new RemoteConfig((byte) 2);
                Request client = builder.build();
                client.f(new ClientListener(storeHelper, client, productId, mainActivity));
                return;
            }
            case 1: {
                PurchaseDialog purchaseDialog = (PurchaseDialog) target;
                String provider = (String) data;
                // busy guards against repeated taps: a click while an activation is running does
                // nothing, and busy is set before any sign-in or refresh starts.
                if (!purchaseDialog.busy) {
                    purchaseDialog.setBusy(true);
                    purchaseDialog.provider = provider;
                    EntitlementManager entitlements = purchaseDialog.entitlements;
                    Activity activity = purchaseDialog.activity;
                    // One handler, wrapping an ActivationListener for this dialog, serves both the
                    // sign-in and the refresh path below, so both report back through the same
                    // callback.
                    MultiTaskHandler handler = new MultiTaskHandler(entitlements, new ActivationListener(purchaseDialog, (byte) 1), (byte) 3);
                    // sign in first when there is no current account
                    if (entitlements.getAccount() == null) {
                        entitlements.signIn(activity, provider, handler);
                    } else {
                        entitlements.refreshAsync(true, handler);
                    }
                }
                return;
            }
            case 2: {
                CameraSettingsController cameraSettingsController = (CameraSettingsController) target;
                Uri uri = (Uri) data;
                CameraActivity w = cameraSettingsController.activity;
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The file to share arrives as the Uri in data.
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                // 2: mxf or zip container, 1: still image, otherwise video
                if (CameraActivity.mediaType.equals(2)) {

                    if (CameraActivity.videoContainer.equalsIgnoreCase("mxf")) {
                        intent.setType("application/mxf");
                    } else {
                        intent.setType("application/zip");
                    }
                } else if (CameraActivity.mediaType.equals(1)) {
                    intent.setType("image/*");
                } else {
                    intent.setType("video/*");
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The read and write grant flags let the app picked in the chooser open the shared
                // Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    // Any exception from starting the chooser becomes an alert instead of
                    // propagating out of the click handler.
                    w.launchActivity(Intent.createChooser(intent, null));
                } catch (Exception e) {
                    w.showAlert(0, "Error sharing file");
                }
                return;
            }
            case 3: {
                CameraSettingsController self = (CameraSettingsController) target;
                Context context = (Context) data;
                AbstractCollection<Uri> selected = self.selectedUris;
                // Nothing happens when no files are selected.
                if (!selected.isEmpty()) {
                    ArrayList<Uri> availableUriList = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();

                    String lastLut;
                    // Keeps only selected Uris that have an entry in frameCache and adds to both
                    // lists at the same index, mapping an empty cached name to null. Example: A
                    // cached as "x", B as "" and C absent give Uris [A, B] and names ["x", null].
                    for (Uri entry : selected) {
                        lastLut = (String) self.frameCache.get(entry);
                        if (lastLut != null) {
                            availableUriList.add(entry);
                            names.add(lastLut.isEmpty() ? null : lastLut);
                        }
                    }

                    // Conversion starts only if at least one selected Uri had a cache entry, and
                    // the preview overlay is reset first.
                    if (!availableUriList.isEmpty()) {
                        self.resetPreviewOverlay();
                        self.startConversion(context, availableUriList, names);
                    }
                }
                return;
            }
            default: {
                CameraSettingsController cameraSettingsController = (CameraSettingsController) target;
                // The first element of the array is the requested camera id.
                String[] CameraIdList = (String[]) data;

                // Resolved with false to compare against the current cameraId; the form resolved
                // with true is stored later as selectedRealCamera.
                String realCameraNew = cameraSettingsController.resolveCameraId(CameraActivity.availableCameras, CameraIdList[0], false);
                // The restart path runs when the requested id resolves to the camera already in
                // use and either no logical camera is active or a restart was requested; in every
                // other case only switchCodec with false runs.
                if (realCameraNew.equals(CameraActivity.cameraId)
                        && (!cameraSettingsController.activity.logicalCameraActive || cameraSettingsController.activity.restartRequested)) {
                    // When the camera is not open, a diagnostic exception is reported with the id,
                    // resolved id, device state and exception box visibility. The selection is
                    // then saved, a UI task queued and switchCodec called with true, skipping the
                    // reconfiguration below.
                    if (cameraSettingsController.activity.cameraDevice == null) {
                        cameraSettingsController.activity.reportException(new RuntimeException(MathUtils.concat("camerabutton: same real camera ", realCameraNew, " but camera not open, forcing restart for ") + CameraIdList[0]), new Pair[]{new Pair("cameraId", CameraIdList[0]), new Pair("realCameraNew", realCameraNew), new Pair("cameraDevice", cameraSettingsController.activity.cameraDevice == null ? "null" : "open"), new Pair("exceptionBoxVisible", String.valueOf(cameraSettingsController.activity.exceptionBox != null && cameraSettingsController.activity.exceptionBox.getVisibility() == View.VISIBLE))});
                        cameraSettingsController.resetControls(false, false, false, false);
                        cameraSettingsController.releaseCamera();
                        CameraActivity.selectedCameraId = CameraIdList[0];
                        cameraSettingsController.putString("camera", CameraActivity.selectedCameraId);
                        cameraSettingsController.activity.mainActivity.runOnUiThread(new DelayedUiTask(cameraSettingsController, (byte)21));
                        cameraSettingsController.switchCodec(CameraIdList[0], true);
                        return;
                    }
                    // Tears down in order: the session is marked unconfigured and inactive, both
                    // image readers are closed and their fields nulled, controls are reset and the
                    // camera released, all before the new id is stored and persisted under
                    // "camera".
                    cameraSettingsController.activity.cameraConfigured = false;
                    cameraSettingsController.activity.setSessionActive(false, true);
                    cameraSettingsController.closeImageReader2();
                    cameraSettingsController.activity.imageReader2 = null;
                    cameraSettingsController.closeImageReader();
                    cameraSettingsController.activity.imageReader = null;
                    cameraSettingsController.resetControls(false, false, false, false);
                    cameraSettingsController.releaseCamera();
                    CameraActivity.selectedCameraId = CameraIdList[0];
                    cameraSettingsController.putString("camera", CameraActivity.selectedCameraId);
                    cameraSettingsController.activity.selectedRealCamera = cameraSettingsController.resolveCameraId(CameraActivity.availableCameras, CameraIdList[0], true);
                    // Set here so restartPreview below runs unless one of the calls in between
                    // clears it; it is cleared again after the restart.
                    cameraSettingsController.isSlowMotion = true;
                    cameraSettingsController.activity.resetCameraState();
                    // Characteristics for the new id are loaded and applied before frame rate,
                    // exposure, video size and raw mode are chosen.
                    cameraSettingsController.activity.characteristics = cameraSettingsController.activity.getCharacteristics(CameraActivity.selectedCameraId);
                    cameraSettingsController.activity.applyCapabilities(cameraSettingsController.activity.characteristics);
                    cameraSettingsController.selectDefaultFrameRate();
                    cameraSettingsController.applyFpsMode();
                    cameraSettingsController.validateExposure();
                    cameraSettingsController.chooseVideoSize();
                    cameraSettingsController.handleRawMode();
                    // A missing video size list only raises an alert, and setup continues.
                    if (CameraActivity.videoSizes == null) {
                        cameraSettingsController.activity.showAlert(1, "Cannot get available video sizes (CAMERA_RESOLUTION)");
                    }
                    CameraUiUpdater2.applyOutputMode();
                    cameraSettingsController.activity.applySettings();
                    if (cameraSettingsController.isSlowMotion) {
                        cameraSettingsController.activity.restartPreview();
                        cameraSettingsController.isSlowMotion = false;
                    }
                    cameraSettingsController.refreshLayout();
                    cameraSettingsController.activity.cameraChanged = true;
                    // The follow-up task is queued only while the background executor is not shut
                    // down.
                    if (!CameraActivity.backgroundExecutor.executor.isShutdown()) {
                        CameraActivity.backgroundExecutor.execute(new DelayedUiTask(cameraSettingsController, (byte)22));
                    }
                    // The camera is opened last, after all settings and the layout have been
                    // refreshed.
                    cameraSettingsController.openCamera(CameraActivity.selectedCameraId, "changeCamera button");
                    return;
                }
                cameraSettingsController.switchCodec(CameraIdList[0], false);
                return;
            }
        }
    }
}
