/*
 * Runs one of many small deferred jobs, picked by a byte code, each reading its inputs from three
 * untyped object slots. The jobs include opening a raw archive, viewing a file, recording a
 * non-fatal error, loading an emoji font, checking and buying entitlements, applying a purchase
 * result, exporting and importing camera presets, updating camera views and preset rows, and
 * registering camera availability. Each branch casts the slots to the types it expects, so the
 * creator must pair each code with matching objects or the cast throws. The capture-result branch
 * feeds each camera frame into shared fps, focus, exposure and white-balance state on the camera
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.RggbChannelVector;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Pair;
import android.util.Rational;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import lv.brivirio.entitlements.EntitlementManager;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.rawplayer.ConvActivity;
import lv.brivirio.rawplayer.RawThumbnails;
import lv.brivirio.rawplayer.RawVideoExport;

import org.json.JSONObject;

public final class ResultRunnable implements Runnable {
    /**
     * Main receiver of the job, such as an activity, controller or callback; its expected type
     * depends on kind.
     */
    public final Object target;
    /**
     * Primary argument of the job, such as a Uri, Throwable or capture result; its type depends on
     * kind.
     */
    public final Object payload;
    /**
     * Secondary argument of the job, such as a Context, Map or request; its type depends on kind.
     */
    public final Object extra;
    /**
     * Selects the branch in run: codes 0 to 14 have their own branch, and any other value falls to
     * the default branch.
     */
    public final byte kind;

    /**
     * Stores the three slots in target, payload, extra order.
     */
    public ResultRunnable(Object target, Object payload, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Takes extra before payload, so callers using this overload pass the arguments in swapped
     * order; the boolean is not stored.
     */
    public ResultRunnable(Object target, Object extra, Object payload, byte kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final byte kind = this.kind;
        // Each case casts the slots to the types that code expects and returns; a mismatched
        // pairing fails with ClassCastException.
        switch (kind) {
            case 0: {
                ConvActivity activity = (ConvActivity) this.target;
                Uri uri = (Uri) this.payload;
                Context context = (Context) this.extra;
                final int defaultValue = ConvActivity.DEFAULT_VALUE;
                final ArrayList uris = activity.uris;
                ArrayList names = activity.names;
                ParcelFileDescriptor fd2 = null;
                JSONObject archive = null;
                String errorMessage = null;
                // Any open or parse failure, including linkage errors, is turned into an error
                // string rather than propagated, so the UI task always runs.
                try {
                    // Plain file Uris are opened by path; other schemes go through the content
                    // resolver, which may return null.
                    if ("file".equals(uri.getScheme())) {
                        File file = new File(uri.getPath());
                        fd2 = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    } else {
                        ContentResolver resolver = activity.getContentResolver();
                        fd2 = resolver.openFileDescriptor(uri, "r");
                    }
                    if (fd2 == null) {
                        throw new FileNotFoundException(String.valueOf(uri));
                    }
                    // Archive parsing reads from the raw file descriptor; a null result is
                    // reported as an error text while the descriptor stays open.
                    archive = ConvActivity.parseResult(RawThumbnails.load(fd2.getFd(), 0, 0));
                    if (archive == null) {
                        errorMessage = "архив не разобран";
                    }
                } catch (Exception | LinkageError e) {
                    archive = null;
                    errorMessage = String.valueOf(e);
                }
                // The descriptor is not closed here; it is handed to the UI task together with the
                // parse result.
                final ParcelFileDescriptor fd = fd2;
                final JSONObject parsedArchive = archive;
                final String parseError = errorMessage;
                Settings settings = Settings.load(context);
                String lutName = null;
                // The LUT display name is looked up only when the view LUT is enabled and has a
                // Uri; lookup failures leave it null.
                if (settings.useViewLut && settings.viewLutUri != null) {
                    try {
                        ContentResolver resolver = context.getContentResolver();
                        lutName = RawExportPipeline.queryDisplayName(resolver, settings.viewLutUri);
                    } catch (RuntimeException e) {
                    }
                }
                // Slot 0 of names is filled from this job's own Uri, while later slots use the
                // Uris stored on the activity; names must hold at least as many entries as uris.
                if (names.get(0) == null) {
                    ContentResolver resolver = context.getContentResolver();
                    names.set(0, RawExportPipeline.queryDisplayName(resolver, uri));
                }
                int i = 1;
                while (i < uris.size()) {
                    if (names.get(i) == null) {
                        ContentResolver resolver = context.getContentResolver();
                        Uri item = (Uri) uris.get(i);
                        names.set(i, RawExportPipeline.queryDisplayName(resolver, item));
                    }
                    i++;
                }
                final String viewLabel = lutName;
                int flags = ConvActivity.menuState(context);
                boolean rights = RawVideoExport.checkRights(context);
                final boolean isProEnabled = rights;
                final int flagsVal = flags;
                // Results are passed to the UI thread, where the archive is opened with the
                // settings, LUT label, rights check and menu flags gathered here.
                activity.runOnUiThread(new ArchiveOpenTask(activity, fd, parsedArchive, parseError, settings, viewLabel, isProEnabled, flagsVal));
                return;
            }
            case (byte) 1: {
                TextFormatter formatter = (TextFormatter) this.target;
                Uri targetUri = (Uri) this.payload;
                String mimeType = (String) this.extra;
                // The dialog is dismissed before the viewer is launched, so it closes even if no
                // app can handle the Uri.
                formatter.dismiss();
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Context ctx = formatter.context;
                    Intent typed = intent.setDataAndType(targetUri, mimeType);
                    // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the viewer
                    // read the content Uri.
                    Intent granted = typed.addFlags(1);
                    ctx.startActivity(granted);
                } catch (RuntimeException e) {
                    // A missing viewer or other runtime failure is only logged.
                    Log.w("ConvPlate", "открыть " + targetUri + ": " + e);
                }
                return;
            }
            case (byte) 2: {
                CrashHandler handler = (CrashHandler) this.target;
                Throwable throwable = (Throwable) this.payload;
                Map attributes = (Map) this.extra;
                SessionManager manager = handler.sessionManager;
                Thread thread = Thread.currentThread();
                long now = System.currentTimeMillis();
                Session session = manager.session;
                // The event is written only when there is no session object or that session is not
                // flagged active.
                boolean active = session == null || !session.active.get();
                if (active) {
                    // Timestamps are stored in whole seconds: 12,345 ms becomes 12.
                    long timestamp = now / 1000L;
                    String sessionId = manager.currentSessionId();
                    // Without an open session id the non-fatal error is dropped with a warning.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                    } else {
                        EventMetadata metadata = new EventMetadata(sessionId, timestamp, attributes);
                        EventWriter writer = manager.writer;
                        boolean loggable = Log.isLoggable("FirebaseCrashlytics", 2);
                        // Written as a non-fatal "error" event for the current thread with the
                        // given custom attributes.
                        writer.writeEvent(throwable, thread, "error", metadata, false);
                    }
                }
                return;
            }
            case (byte) 3: {
                EmojiLoader loader = (EmojiLoader) this.target;
                TaskUtils taskUtils = (TaskUtils) this.payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
                try {
                    // A null lookup result means no font provider exists; the thrown error is
                    // routed to the catch block like any other failure.
                    FontResult result = FontProvider.lookup(loader.context);
                    if (result == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontProvider provider = (FontProvider) result.provider;
                    // The executor is set under the provider's lock so the font request that
                    // follows uses it.
                    synchronized (provider.lock) {
                        provider.executor = executor;
                    }
                    result.provider.requestFont(new FontCallback(taskUtils, executor));
                } catch (Throwable e) {
                    // On any failure the error is reported and the executor is shut down, as no
                    // callback will use it.
                    taskUtils.onError(e);
                    executor.shutdown();
                }
                return;
            }
            case (byte) 4: {
                EntitlementManager manager = (EntitlementManager) this.target;
                SignInTokens scope2 = (SignInTokens) this.payload;
                StatusCallback callback = (StatusCallback) this.extra;
                // Entitlement check runs on this thread; only the resulting status code is posted
                // to the main handler for the callback.
                int i = manager.checkEntitlements(true, scope2);
                manager.mainHandler.post(new RunnableIntCall(callback, i, (byte) 0));
                return;
            }
            case 5: {
                EntitlementManager manager2 = (EntitlementManager) this.target;
                Activity activity2 = (Activity) this.payload;
                ActivationListener listener = (ActivationListener) this.extra;
                unnamed.EntitlementManager billing = manager2.billing;
                String account = manager2.getAccount();
                EntitlementListener callback2 = new EntitlementListener(manager2, listener, (byte) 0);
                // Purchase flow starts only once billing is connected, with the current account;
                // the second runnable is the alternative handed to whenConnected.
                billing.whenConnected(new PurchaseStarter(billing, callback2, activity2, account, (byte) 3), new CallbackRunnable(callback2, (byte) 16));
                return;
            }
            case 6: {
                SelectionOverlayView view = (SelectionOverlayView) this.target;
                Rect rect = (Rect) this.payload;
                ArrayList panels = (ArrayList) this.extra;
                // The selection and panel list are replaced together before redrawing, so onDraw
                // sees a matching pair.
                view.selection = rect;
                view.rects = panels;
                view.invalidate();
                return;
            }
            case (byte) 7: {
                unnamed.EntitlementManager connection = (unnamed.EntitlementManager) this.target;
                ResponseInfo response = (ResponseInfo) this.payload;
                List purchases = (List) this.extra;
                EntitlementListener callback3 = connection.entitlementListener;
                String pendingProduct = connection.pendingProduct;
                // The listener is cleared before the result is handled, so each result reaches a
                // given listener at most once.
                connection.entitlementListener = null;
                int responseCode = response.responseCode;
                // Status starts at 4, which stays when the response is OK but no purchase matches,
                // or on an unhandled response code.
                int status = 4;
                boolean granted = false;
                // Response code 0 with a purchase list is scanned purchase by purchase; a later
                // purchased item can raise a pending status 2 to 0, but status 0 is never lowered.
                if (responseCode == 0 && purchases != null) {
                    for (BillingPurchase purchase : (List<BillingPurchase>) purchases) {
                        ArrayList productIds = purchase.getSkus();
                        boolean match = false;
                        // With a requested product, the product check below decides; without one,
                        // any product id in the known set is accepted.
                        if (pendingProduct != null) {
                            match = true;
                        } else {
                            // without a requested product, any known product id counts
                            int size = productIds.size();
                            for (int index = 0; index < size; index++) {
                                String id = (String) productIds.get(index);
                                if (EntitlementManager.kRawDisjoint.contains(id)) {
                                    match = true;
                                    break;
                                }
                            }
                        }
                        boolean matches = true;
                        if (pendingProduct != null && !productIds.contains(pendingProduct)) {
                            matches = false;
                        }
                        if (match && matches) {
                            int purchaseState = purchase.getPurchaseState();
                            // Purchase state 1 grants access with status 0; items not yet
                            // acknowledged get an acknowledge task posted to the main handler.
                            if (purchaseState == 1) {
                                status = 0;
                                granted = true;
                                // A missing acknowledged field counts as acknowledged.
                                boolean acknowledged = purchase.json.optBoolean("acknowledged", true);
                                if (!acknowledged) {
                                    PurchaseTokenTask task = new PurchaseTokenTask(connection, purchase, (byte) 0);
                                    connection.mainHandler.post(task);
                                }
                            } else {
                                int purchaseState2 = purchase.getPurchaseState();
                                // Purchase state 2 yields status 2 unless an earlier item already
                                // granted status 0. Example: a pending item then a purchased item
                                // ends with status 0.
                                if (purchaseState2 == 2) {
                                    if (status != 0) {
                                        status = 2;
                                    }
                                }
                            }
                        }
                    }
                } else if (responseCode == 1) {
                    // Response code 1 maps to status 1 without a grant.
                    status = 1;
                } else {
                    // Response code 7 maps to status 3 and also counts as a grant.
                    if (responseCode == 7) {
                        status = 3;
                        granted = true;
                    } else {
                        // Other codes are logged with their number and debug message, leaving
                        // status 4.
                        StringBuilder label = MathUtils.format("purchase ", " ", responseCode);
                        StringBuilder debug = label.append(response.debugMessage);
                        String message = debug.toString();
                        Log.w("Entitlements", message);
                    }
                }
                int resultState = status;
                // With a listener, only the status is delivered; otherwise a grant triggers the
                // stored granted action, if any.
                if (callback3 != null) {
                    callback3.deliver(resultState);
                } else {
                    if (granted) {
                        PostSignOutTask grantedAction = connection.grantedAction;
                        if (grantedAction != null) {
                            grantedAction.run();
                        }
                    }
                }
                return;
            }
            case (byte) 8: {
                CameraActivity camera = (CameraActivity) this.target;
                ContentResolver resolver = (ContentResolver) this.extra;
                Uri uri2 = (Uri) this.payload;
                Boolean enabled = CameraActivity.loggingEnabled;
                try {
                    // The resolver may return null for the stream, which shows the failure message
                    // instead of writing.
                    OutputStream stream = resolver.openOutputStream(uri2);
                    if (stream != null) {
                        // Text is encoded with the platform default charset.
                        stream.write(camera.exportText().getBytes());
                        stream.close();
                        camera.showMessage(2131690333, 0);
                    } else {
                        camera.showMessage(2131690332, 0);
                    }
                } catch (IOException e) {
                    camera.showMessage(2131690332, 0);
                    // Write failures show the same failure message and are reported as well.
                    camera.reportError(e, new Pair[0]);
                    e.printStackTrace();
                }
                return;
            }
            case 9: {
                CameraActivity camera2 = (CameraActivity) this.target;
                ContentResolver resolver2 = (ContentResolver) this.payload;
                Intent intent = (Intent) this.extra;
                Boolean enabled2 = CameraActivity.loggingEnabled;
                boolean success = false;
                String importText = "";
                try {
                    Uri data = intent.getData();
                    InputStream stream2 = resolver2.openInputStream(data);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream2));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // Every line, including the last, is re-joined with a trailing newline.
                    while (true) {
                        line = reader.readLine();
                        if (line == null) break;
                        sb.append(line);
                        sb.append("\n");
                    }
                    importText = sb.toString();
                    success = true;
                } catch (IOException e3) {
                    camera2.reportError(e3, new Pair[0]);
                    e3.printStackTrace();
                }
                // A failed read shows an error message and applies nothing.
                if (success) {
                    JSONObject presetData = new JSONObject();
                    try {
                        // Text that is not valid JSON leaves an empty object, so every later
                        // lookup misses.
                        presetData = new JSONObject(importText);
                    } catch (Exception ignore1) {
                    }
                    JSONObject parsed = presetData;
                    String deviceName = null;
                    try {
                        // Key p holds the device the preset was saved on; when it is missing, the
                        // device match below fails.
                        deviceName = presetData.getString("p");
                    } catch (Exception ignore2) {
                    }
                    String parsedPackage = parsed.optString("a", "");
                    JSONObject block01 = null;
                    // An a field naming another app blocks import with a status message; an empty
                    // or missing field is accepted.
                    if (!parsedPackage.isEmpty() && !parsedPackage.equals("mcpro24fps")) {
                        camera2.showStatus(1, camera2.resources.getString(2131690347, parsedPackage));
                    } else {
                        // Blocks m01 to m09 are decoded independently, so a missing or bad block
                        // stays null without stopping the others.
                        try {
                            String byteString = parsed.getString("m01");
                            block01 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore3) {
                        }
                        JSONObject block02 = null;
                        try {
                            String byteString = parsed.getString("m02");
                            block02 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore4) {
                        }
                        JSONObject block03 = null;
                        try {
                            String byteString = parsed.getString("m03");
                            block03 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore5) {
                        }
                        JSONObject block04 = null;
                        try {
                            String byteString = parsed.getString("m04");
                            block04 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore6) {
                        }
                        JSONObject block05 = null;
                        try {
                            String byteString = parsed.getString("m05");
                            block05 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore7) {
                        }
                        JSONObject block06 = null;
                        try {
                            String byteString = parsed.getString("m06");
                            block06 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore8) {
                        }
                        JSONObject block07 = null;
                        try {
                            String byteString = parsed.getString("m07");
                            block07 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore9) {
                        }
                        JSONObject block08 = null;
                        try {
                            String byteString = parsed.getString("m08");
                            block08 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore10) {
                        }
                        JSONObject block09 = null;
                        try {
                            String byteString = parsed.getString("m09");
                            block09 = CameraActivity.toJsonObject(CameraActivity.decodeBlock(byteString));
                        } catch (Exception ignore11) {
                        }
                        // A file with no decodable block shows an error instead of applying.
                        if (block01 == null && block02 == null && block03 == null && block04 == null
                                && block05 == null && block06 == null && block07 == null && block08 == null
                                && block09 == null) {
                            camera2.showMessage(2131690346, 1);
                        } else {
                            // The lowercased "manufacturer model" string is compared
                            // case-insensitively with the saved device name.
                            String lowerModel = new String(Build.MANUFACTURER + " " + Build.MODEL).toLowerCase();
                            boolean deviceMatch = deviceName != null && deviceName.equalsIgnoreCase(lowerModel);
                            if (deviceMatch) {
                                camera2.applyConfigBlocks(block01, block02, block03, block04, block05, block06, block07, block08, block09);
                            } else {
                                // presets saved on another device are applied only after confirmation
                                DialogBuilder dialogBuilder = new DialogBuilder(camera2.activity);
                                dialogBuilder.setMessage(2131689904);
                                dialogBuilder.setTitle(2131689903);
                                ApplyConfigListener applyListener = new ApplyConfigListener(camera2, block01, block02, block03, block04, block05, block06, block07, block08, block09);
                                dialogBuilder.setPositiveButton(2131689744, applyListener);
                                PresetDialogListener cancelListener = new PresetDialogListener(camera2, (byte) 0);
                                dialogBuilder.setNegativeButton(2131689723, cancelListener);
                                CancelDialogListener dismissListener = new CancelDialogListener(camera2, (byte) 0);
                                // The dismiss listener and icon resource are set directly on the
                                // builder's parameters.
                                AlertParams params = (AlertParams) dialogBuilder.p;
                                params.cancelListener = dismissListener;
                                params.themeResId = android.R.drawable.ic_dialog_alert;
                                // The dialog is kept on the activity so it can later be dismissed.
                                camera2.dialogHolder = dialogBuilder.create();
                                camera2.dialogHolder.show();
                            }
                        }
                    }
                } else {
                    camera2.showMessage(2131690344, 1);
                }
                return;
            }
            case 10: {
                CameraActivity cameraActivity = (CameraActivity) this.target;
                CameraCharacteristics characteristics = (CameraCharacteristics) this.payload;
                ParcelFileDescriptor descriptor = (ParcelFileDescriptor) this.extra;
                Boolean boolIndex = CameraActivity.loggingEnabled;
                // Applying characteristics, together with the descriptor, is left to the activity.
                cameraActivity.applyCharacteristics(characteristics, descriptor);
                return;
            }
            case 11: {
                CameraActivity cameraActivity2 = (CameraActivity) this.target;
                String label = (String) this.payload;
                String value = (String) this.extra;
                Boolean flag = CameraActivity.loggingEnabled;
                // Both texts are set in the same job so label and value change together.
                cameraActivity2.labelText.setText(label);
                cameraActivity2.valueText.setText(value);
                return;
            }
            case 12:
                applyCaptureResult();
                return;
            case 13: {
                // Refreshes the row of the preset list whose tag equals the preset key.
                PresetTextUpdater presetUpdater = (PresetTextUpdater) this.target;
                String presetKey = (String) this.payload;
                String payloadText = (String) this.extra;
                CameraActivity cameraActivity3 = (CameraActivity) presetUpdater.target;
                int j = 0;
                // Scans children in order and stops at the first matching tag; with no match
                // nothing changes.
                while (j < cameraActivity3.presetList.getChildCount()) {
                    View presetEntry = cameraActivity3.presetList.getChildAt(j);
                    if (presetEntry == null || !presetKey.equals(presetEntry.getTag())) {
                        j++;
                        continue;
                    }
                    // Preferences are opened under the preset key itself in private mode.
                    SharedPreferences presetPrefs = cameraActivity3.activity.getSharedPreferences(presetKey, 0);
                    if (presetPrefs != null) {
                        // The time is taken from the key after removing its prefix: key
                        // main_preset_1000 gives 1000 ms since epoch, formatted in the default
                        // time zone. A key without a numeric suffix throws NumberFormatException.
                        long timestamp = Long.parseLong(presetKey.replace("main_preset_", ""));
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(timestamp);
                        String timeLabel = formatter.format(date);
                        presetUpdater.bindPresetInfoViews(presetPrefs, presetEntry, presetKey, payloadText, timeLabel);
                    }
                    break;
                }
                return;
            }
            case 14: {
                CameraSettingsController controller = (CameraSettingsController) this.target;
                String cameraId = (String) this.payload;
                String cameraName = (String) this.extra;
                CameraActivity cameraActivity4 = controller.activity;
                CameraManager.AvailabilityCallback availabilityCallback = controller.availabilityCallback;
                // Registration happens only while no callback is stored, so later calls just
                // refresh the views.
                boolean firstRegistration = availabilityCallback == null;
                Handler handler2 = controller.mainHandler;
                boolean shouldRegister = availabilityCallback == null;
                if (shouldRegister) {
                    String currentLabel = cameraId;
                    controller.currentLabel = currentLabel;
                    CameraAvailabilityCallback callback5 = new CameraAvailabilityCallback(controller);
                    controller.availabilityCallback = callback5;
                    CameraManager manager4 = controller.cameraManager;
                    try {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // From API 28 the callback runs on the activity's main executor; older
                        // versions use the main handler.
                        if (sdkInt >= 28) {
                            manager4.registerAvailabilityCallback(cameraActivity4.activity.getMainExecutor(), callback5);
                        } else {
                            manager4.registerAvailabilityCallback(callback5, handler2);
                        }
                    } catch (Exception e6) {
                        cameraActivity4.reportError(e6, new Pair[0]);
                        controller.availabilityCallback = null;
                        String message = cameraName.concat(" (no availability callback)");
                        controller.onCameraException(message);
                        return;
                    }
                    Runnable proxy = controller.cameraProxy;
                    // Camera proxy runnable is posted to run 30 seconds after registration.
                    handler2.postDelayed(proxy, 30000L);
                }
                // Value 8 is View.GONE.
                cameraActivity4.loadingView.setVisibility(8);
                controller.refreshImageView();
                if (firstRegistration) {
                    cameraActivity4.showMessage(2131689721, 1);
                }
                return;
            }
            default: {
                CameraSettingsController controller2 = (CameraSettingsController) this.target;
                Context appContext = (Context) this.extra;
                View settingsView = (View) this.payload;
                // Resetting the query time before reading makes the controller treat the cached
                // value as not recently queried.
                controller2.lastQueryTime = 0L;
                int value = controller2.readCachedValue(appContext);
                // A value other than 1 is applied to the UI on the view's thread.
                if (value != 1) {
                    settingsView.post(new ModeUiUpdater(controller2, value, (byte) 2));
                }
                return;
            }
        }
    }

    /**
     * Processes one finished capture: stores the neutral point, updates measured fps, focus
     * readout, exposure, white-balance labels and the periodic state task, all on shared camera
     * fields. refreshTick throttles the costlier updates.
     */
    private final void applyCaptureResult() {
        CameraCaptureCallback callback = (CameraCaptureCallback) this.target;
        CaptureResult result = (TotalCaptureResult) this.payload;
        CaptureRequest request = (CaptureRequest) this.extra;
        callback.camera.neutralColorPoint = result.get(CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);
        // Vendor lens data yields two offsets scaled by the shared vendor scale: offset from
        // element 2 and offset2 from element 1. Read errors are ignored.
        if (callback.camera.vendorLensData) {
            try {
                int[] lens = (int[]) result.get(VendorKeys.LENS_DATA);
                if (lens != null) {
                    long offset0 = lens[2];
                    Long scale = CameraActivity.vendorScale;
                    CameraActivity.vendorOffset = offset0 * scale;
                    CameraActivity.vendorOffset2 = lens[1] * scale;
                }
            } catch (Exception ignore) {
            }
        }
        CameraActivity camera = callback.camera;
        camera.settingsController.enabledFlag = Boolean.TRUE;
        // statistics are refreshed every frameRate / 2 frames
        boolean refreshTick = (camera.frameCount += 1L) % (Math.max(CameraActivity.frameRate.intValue(), 2) / 2) == 0L;
        // This mode overrides the interval and refreshes on every even frame count.
        if (callback.camera.everyOtherFrame) {
            refreshTick = callback.camera.frameCount % 2L == 0L;
        }
        // Fps is measured only in capture mode 1 and not while the controller is switching.
        if (CameraActivity.captureMode.equals(1) && !callback.camera.settingsController.isSwitching) {
            callback.camera.lastSensorTimestamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
            camera = callback.camera;
            Long timestamp = camera.lastSensorTimestamp;
            if (timestamp != null) {
                // measured frame rate: counted frames against elapsed sensor time
                if (camera.previousTimestamp > 0L) {
                    camera.fpsFrameNanos += 1E09;
                    camera.fpsElapsedNanos = camera.fpsElapsedNanos + (timestamp - camera.previousTimestamp);
                    camera.previousTimestamp = camera.lastSensorTimestamp;
                } else {
                    camera.previousTimestamp = timestamp;
                }
                // The measured rate is shown and both sums reset only on refresh ticks with
                // elapsed time, so each display averages over one refresh interval.
                if (refreshTick && callback.camera.fpsElapsedNanos > 0.0) {
                    camera = callback.camera;
                    String fpsText = camera.fpsFormat.format(camera.fpsFrameNanos / camera.fpsElapsedNanos) + callback.camera.fpsSuffix;
                    callback.camera.activity.runOnUiThread(new UiUpdateRunnable(callback, fpsText, (byte) 21));
                    camera = callback.camera;
                    camera.fpsFrameNanos = 0.0;
                    camera.fpsElapsedNanos = 0.0;
                }
            }
        }
        try {
            request.getTag();
        } catch (Exception e) {
        }
        boolean markDirty = false;
        // Focus readout applies only when the af setting is not 1; auto mode samples by counter,
        // touch mode follows the AF state machine.
        if (!CameraActivity.afEnabled.equals(1)) {
            if (CameraActivity.focusMode.equals("auto")) {
                if (callback.camera.focusDistanceFlag && !CameraSettingsController.focusReadoutPaused) {
                    camera = callback.camera;
                    // Distance is read on every focusInterval-th result, counting those that pass
                    // the checks above.
                    if (camera.focusCounter % camera.focusInterval == 0) {
                        try {
                            if (camera.vendorLensData) {
                                // Vendor lens data carries the distance in element 3.
                                camera.focusDistance = (float) ((int[]) result.get(VendorKeys.LENS_DATA))[3];
                            } else {
                                camera.focusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                            }
                            camera = callback.camera;
                            Float distance = camera.focusDistance;
                            if (distance != null) {
                                CameraActivity.focusValue = DisplayUtils.scaleFocus(distance,
                                        CameraActivity.useAltRange ? CameraActivity.vendorOffset3 : CameraActivity.vendorOffset2,
                                        CameraActivity.vendorOffset, CameraActivity.vendorScale,
                                        DisplayUtils.toRange(CameraActivity.focusRange));
                            } else {
                                // A missing distance turns off further focus readout.
                                camera.focusDistanceFlag = Boolean.FALSE;
                            }
                        } catch (NullPointerException e2) {
                            camera = callback.camera;
                            camera.focusDistanceFlag = Boolean.FALSE;
                            camera.reportError(e2, new Pair[0]);
                            e2.printStackTrace();
                        }
                    }
                    callback.camera.focusCounter++;
                }
            } else if (CameraActivity.focusMode.equals("touch") && callback.camera.touchPending) {
                try {
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // States follow CaptureResult: 0 inactive, 2 passive focused, 4 focused
                    // locked, 5 not focused locked, 6 passive unfocused; 1 and 3 are scans. A null
                    // state unboxes to NullPointerException and is reported by the outer catch.
                    switch (afState) {
                        case 0:
                        case 2:
                        case 4:
                        case 5:
                        case 6: {
                            camera = callback.camera;
                            // A settled state after a scan ends the touch request and marks the
                            // controller dirty; a settled state with no scan before it keeps the
                            // request pending.
                            if (camera.focusLocked) {
                                camera.touchPending = false;
                                markDirty = true;
                            } else {
                                markDirty = false;
                            }
                            int state = afState;
                            if (state == 0) {
                                callback.camera.focusRingPaint.setColor(2131034218);
                            } else if (state == 2 || state == 4) {
                                callback.camera.focusRingPaint.setColor(2131034217);
                            } else if (state == 5 || state == 6) {
                                callback.camera.focusRingPaint.setColor(2131034214);
                            }
                            if (callback.camera.focusDistanceFlag) {
                                try {
                                    camera = callback.camera;
                                    if (camera.vendorLensData) {
                                        camera.focusDistance = (float) ((int[]) result.get(VendorKeys.LENS_DATA))[3];
                                    } else {
                                        camera.focusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                                    }
                                    Float distance = callback.camera.focusDistance;
                                    if (distance != null) {
                                        CameraActivity.focusValue = DisplayUtils.scaleFocus(distance,
                                                CameraActivity.useAltRange ? CameraActivity.vendorOffset3 : CameraActivity.vendorOffset2,
                                                CameraActivity.vendorOffset, CameraActivity.vendorScale,
                                                DisplayUtils.toRange(CameraActivity.focusRange));
                                        // In settled states the focus views are refreshed after
                                        // the new distance is scaled.
                                        callback.camera.focusLock.refreshFocusViews();
                                    }
                                } catch (NullPointerException e3) {
                                    camera = callback.camera;
                                    camera.focusDistanceFlag = Boolean.FALSE;
                                    camera.reportError(e3, new Pair[0]);
                                    e3.printStackTrace();
                                }
                            }
                            camera = callback.camera;
                            if (camera.focusLocked) {
                                camera.focusLocked = false;
                            }
                            break;
                        }
                        case 1:
                        case 3: {
                            callback.camera.focusRingPaint.setColor(2131034218);
                            camera = callback.camera;
                            // A scan marks focus as locked so the next settled state finishes the
                            // touch request.
                            camera.focusLocked = true;
                            if (camera.focusDistanceFlag) {
                                try {
                                    camera = callback.camera;
                                    if (camera.vendorLensData) {
                                        camera.focusDistance = (float) ((int[]) result.get(VendorKeys.LENS_DATA))[3];
                                    } else {
                                        camera.focusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                                    }
                                    Float distance = callback.camera.focusDistance;
                                    if (distance != null) {
                                        CameraActivity.focusValue = DisplayUtils.scaleFocus(distance,
                                                CameraActivity.useAltRange ? CameraActivity.vendorOffset3 : CameraActivity.vendorOffset2,
                                                CameraActivity.vendorOffset, CameraActivity.vendorScale,
                                                DisplayUtils.toRange(CameraActivity.focusRange));
                                    }
                                } catch (NullPointerException e4) {
                                    camera = callback.camera;
                                    camera.focusDistanceFlag = Boolean.FALSE;
                                    camera.reportError(e4, new Pair[0]);
                                    e4.printStackTrace();
                                }
                            }
                            markDirty = false;
                            break;
                        }
                        default:
                            markDirty = false;
                            break;
                    }
                } catch (Exception e) {
                    callback.camera.reportError(e, new Pair[0]);
                    e.printStackTrace();
                }
            }
        }
        // Exposure is refreshed only on refresh ticks while the ae setting is 1 and readout is
        // active and not paused.
        if (CameraActivity.aeEnabled.equals(1) && callback.camera.exposureActive
                && !CameraSettingsController.exposureReadoutPaused && refreshTick) {
            try {
                int fpsRateValue = CameraActivity.frameRate;
                camera = callback.camera;
                // Above 60 fps placeholders are shown and exposureActive is cleared, which stops
                // further refreshes through this branch.
                if (fpsRateValue > 60) {
                    camera.exposureText.setText("—");
                    callback.camera.shutterText.setText("1/-");
                    callback.camera.exposureActive = false;
                } else {
                    camera.exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
                    callback.camera.sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
                    camera = callback.camera;
                    camera.exposureActive = true;
                    camera.updateExposure();
                }
            } catch (Exception e5) {
                callback.camera.exposureText.setText("—");
                callback.camera.shutterText.setText("1/-");
                callback.camera.exposureActive = false;
            }
        }
        // White balance is derived only while available, active and the awb setting is 0.
        if (callback.camera.wbAvailable && (CameraActivity.awbManual.equals(0) && callback.camera.wbActive)) {
            camera = callback.camera;
            Rational[] neutralColorPoint = camera.neutralColorPoint;
            if (neutralColorPoint != null) {
                // Gains need all three neutral components nonzero and not NaN; otherwise gains
                // become null, which disables white balance below.
                if (!neutralColorPoint[0].isZero() && !callback.camera.neutralColorPoint[0].isNaN()
                        && !callback.camera.neutralColorPoint[1].isZero() && !callback.camera.neutralColorPoint[1].isNaN()
                        && !callback.camera.neutralColorPoint[2].isZero() && !callback.camera.neutralColorPoint[2].isNaN()) {
                    // gains are the inverse of the neutral point, green taken for both green channels
                    Rational first = callback.camera.neutralColorPoint[0];
                    // Example: neutral point (1/2, 1, 2/3) gives gains (2, 1, 1, 1.5), with
                    // element 1 used for both green channels.
                    float f = 1.0f / first.floatValue();
                    Rational second = callback.camera.neutralColorPoint[1];
                    float f2 = 1.0f / second.floatValue();
                    Rational third = callback.camera.neutralColorPoint[1];
                    float f3 = 1.0f / third.floatValue();
                    Rational fourth = callback.camera.neutralColorPoint[2];
                    float f4 = 1.0f / fourth.floatValue();
                    RggbChannelVector vector = new RggbChannelVector(f, f2, f3, f4);
                    callback.camera.colorGains = vector;
                } else {
                    callback.camera.colorGains = null;
                }
            } else {
                // Without a neutral point the gains reported by the result are used.
                camera.colorGains = result.get(CaptureResult.COLOR_CORRECTION_GAINS);
            }
            camera = callback.camera;
            RggbChannelVector colorGains = camera.colorGains;
            // Missing gains turn white balance off and rebuild the menu, so this branch is skipped
            // on later frames.
            if (colorGains == null) {
                camera.wbAvailable = Boolean.FALSE;
                camera.wbActive = Boolean.FALSE;
                camera.settingsController.updateMenuState();
            } else if (camera.settingsController.cancelled) {
                // Labels are recomputed only while the controller's cancelled flag is set, and a
                // state task is queued only when either label differs from the last stored pair.
                camera.wbLabelPair = camera.whiteBalanceHelper.computeLabels(colorGains);
                if (!CameraActivity.lastWbLabelA.equals(callback.camera.wbLabelPair[0])
                        || !CameraActivity.lastWbLabelB.equals(callback.camera.wbLabelPair[1])) {
                    CameraActivity.lastWbLabelA = callback.camera.wbLabelPair[0];
                    CameraActivity.lastWbLabelB = callback.camera.wbLabelPair[1];
                    try {
                        if (!CameraActivity.workerPool.executor.isShutdown()) {
                            CameraActivity.workerPool.execute(new CameraStateTask(callback, (byte) 0));
                        }
                    } catch (Exception workerEx) {
                        callback.camera.reportError(workerEx, new Pair[0]);
                        workerEx.printStackTrace();
                    }
                }
            }
        }
        // With the ae setting 0, exposure and sensitivity are still recorded when the result
        // reports AE mode 1, the standard auto-exposure on mode.
        if (callback.camera.exposureReadEnabled && CameraActivity.aeEnabled.equals(0)) {
            Integer modeValue = result.get(CaptureResult.CONTROL_AE_MODE);
            if (modeValue != null && modeValue.equals(1)) {
                callback.camera.exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
                callback.camera.sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
            }
        }
        try {
            // The periodic state task is queued on refresh ticks unless the worker pool is shut
            // down; rejected submissions are reported, not thrown.
            if (refreshTick && !CameraActivity.workerPool.executor.isShutdown()) {
                CameraActivity.workerPool.execute(new CameraStateTask(callback, (byte) 1));
            }
        } catch (Exception workerEx2) {
            callback.camera.reportError(workerEx2, new Pair[0]);
            workerEx2.printStackTrace();
        }
        // Dirty is set only after a touch focus completes; it is never cleared here.
        if (markDirty) {
            callback.camera.settingsController.dirty = true;
        }
    }
}
