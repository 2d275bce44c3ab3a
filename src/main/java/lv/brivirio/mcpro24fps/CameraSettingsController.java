package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;


/**
 * The camera screen's settings controller: it opens and releases the camera for its
 * CameraActivity, checks the permissions, picks the frame rate and the video and preview sizes
 * from the opened camera's characteristics, and reacts to camera failures.
 */
public class CameraSettingsController {
    /**
     * The screen this controller acts on; nearly every method reads or writes its fields, while
     * the static fields of CameraActivity hold the camera id, codec, frame rate and sizes that the
     * methods below share.
     */
    public CameraActivity activity;
    public CameraManager cameraManager;
    public HandlerThread backgroundThread;
    public Handler mainHandler;
    public Handler uiHandler;
    /**
     * Non-null only while onCameraException waits for the camera to come back;
     * unregisterAvailability clears it, and no second callback is registered while one is set.
     */
    public CameraManager.AvailabilityCallback availabilityCallback;
    /** The names of the capture request and result keys the opened camera lists. */
    public HashSet<String> characteristicKeys = new HashSet<>();
    public ArrayList extraPresets = new ArrayList();
    public ArrayList extraLensList = new ArrayList();
    /**
     * Set just before the camera open starts, and cleared by unregisterAvailability, releaseCamera
     * or a failure; while it is set, openCamera returns at once and canSwitchCamera and isIdle
     * answer false.
     */
    public boolean openingCamera;
    public boolean pendingReopen;
    public boolean ignoreDisconnect;
    public boolean cameraReady;
    public boolean audioFlag;
    public boolean isSlowMotion;
    public boolean initialized;
    /**
     * Goes up by one each time the availability callback reopens the camera.
     */
    public int chunkIndex;
    /**
     * Index into the screen's fpsRanges of the chosen range; cycleFrameRate and cycleConstantFps
     * step from it.
     */
    public int frameRateIndex;
    /**
     * The three parts of the status line, which updateStatusLabel joins with spaces.
     */
    public String resolutionLabel = "";
    public String rateLabel = "";
    public String rawTypeLabel = "";
    /** The frame rate the preview and recording aim at, and the sizes chosen for them. */
    public int selectedFps = 30;
    public Size chosenVideoSize;
    public Size chosenPreviewSize;
    /**
     * The message of the last failure passed to onCameraException or onCameraFatalError.
     */
    public String lastError;

    /**
     * The handlers and the camera thread are taken from the screen, so the screen must create them
     * before this controller is built; the permission launcher made here is the one
     * requestStorageAccess uses.
     */
    public CameraSettingsController(CameraActivity activity) {
        this.activity = activity;
        this.cameraManager = (CameraManager) activity.activity.getSystemService(Context.CAMERA_SERVICE);
        this.mainHandler = activity.mainHandler;
        this.uiHandler = activity.uiHandler;
        this.backgroundThread = activity.cameraThread;
        this.launcher = new unnamed.PermissionLauncher(activity.activity, MainActivity.PERMISSION_REQUEST);
    }

    /** True when every one of the permissions is granted. */
    public boolean hasPermissions(String[] permissions) {
        Context context = activity.activity;
        // Stops at the first refused permission; an empty array counts as all granted.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the camera with the given id (null: the saved one, else the first the system lists).
     * The reason only goes to the log. Without the camera permission nothing is opened.
     */
    public void openCamera(String cameraId, String reason) {
        CameraActivity screen = activity;
        // Returns without a word while an open is in flight, while a camera device is still held
        // or while a video permission is missing, so repeated calls from a resume, the
        // availability callback or a pending activation open at most one camera.
        if (openingCamera || screen.cameraDevice != null || !hasPermissions(CameraActivity.VIDEO_PERMISSIONS)) {
            return;
        }
        try {
            String[] ids = cameraManager.getCameraIdList();
            if (ids.length == 0) {
                onCameraException("openCamera (" + reason + "): no camera");
                return;
            }
            // The given id wins, then the saved cameraKey; an id the system no longer lists falls
            // back to the first listed camera, so a saved "3" with ids "0" and "1" opens "0".
            String id = cameraId != null ? cameraId : CameraActivity.cameraKey;
            if (!Arrays.asList(ids).contains(id)) {
                id = ids[0];
            }
            CameraActivity.cameraKey = id;
            CameraActivity.cameraId = id;
            // A non-numeric id throws NumberFormatException, which is an IllegalArgumentException,
            // so it ends in the catch below after cameraKey and cameraId have already been set.
            CameraActivity.lensId = Integer.parseInt(id);
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            // The key names are read before the device opens, so code that checks
            // characteristicKeys or availableKeys already sees the new camera's lists.
            readKeyNames(characteristics);
            screen.cameraCharacteristics = screen.cameraInfo = characteristics;
            // Cleared first, so request keys of the camera opened before never carry over to this
            // one.
            availableKeys.clear();
            try {
                for (android.hardware.camera2.CaptureRequest.Key<?> key : characteristics.getAvailableCaptureRequestKeys()) {
                    availableKeys.add(key.getName());
                }
            } catch (RuntimeException | AssertionError e) {
                // Metadata that cannot list its request keys leaves the set empty: no vendor key is then used.
            }
            // Manual white balance counts as possible only when the AWB modes include OFF; a
            // camera that lists no modes gets false.
            int[] awbModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            awbEnabled = awbModes != null && Arrays.stream(awbModes).anyMatch(mode -> mode == CameraCharacteristics.CONTROL_AWB_MODE_OFF);
            // Set just before the open starts, so a second call made while the open runs is
            // refused by the guard above.
            openingCamera = true;
            screen.wakeLock.acquire(5000);
            // The outcome arrives later through the state callback on the screen's camera handler,
            // not in this call.
            cameraManager.openCamera(id, new unnamed.CameraStateCallback(screen), screen.cameraHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            // A failed open clears the flag, reports the error with the reason, and lets
            // onCameraException wait for the camera to become available.
            openingCamera = false;
            screen.reportError(e, new Pair[]{new Pair<>("reason", reason)});
            onCameraException("openCamera " + reason + ": " + e.getMessage());
        }
    }

    /** The names of the characteristics, request and result keys the camera lists; a list it lacks is left out. */
    void readKeyNames(CameraCharacteristics characteristics) {
        // Cleared first, so no name from the camera opened before remains.
        characteristicKeys.clear();
        List<List<?>> groups = new ArrayList<>();
        // Each list is read in its own try, so a list whose metadata throws drops only its own
        // names, not those of the other two lists.
        try {
            groups.add(characteristics.getKeys());
        } catch (RuntimeException | AssertionError e) {
        }
        try {
            groups.add(characteristics.getAvailableCaptureRequestKeys());
        } catch (RuntimeException | AssertionError e) {
        }
        try {
            groups.add(characteristics.getAvailableCaptureResultKeys());
        } catch (RuntimeException | AssertionError e) {
        }
        for (List<?> keys : groups) {
            for (Object key : keys) {
                // All three lists land in one set, so a name that two lists share is kept once.
                characteristicKeys.add(keyName(key));
            }
        }
    }

    private static String keyName(Object key) {
        // The three key types have no common type with getName, so each key is cast by its class;
        // anything that is neither a characteristics key nor a request key is taken as a result
        // key.
        if (key instanceof CameraCharacteristics.Key) {
            return ((CameraCharacteristics.Key) key).getName();
        }
        if (key instanceof android.hardware.camera2.CaptureRequest.Key) {
            return ((android.hardware.camera2.CaptureRequest.Key) key).getName();
        }
        return ((android.hardware.camera2.CaptureResult.Key) key).getName();
    }

    /** Closes the camera; the next resume opens it again. */
    public void releaseCamera() {
        // The flag is cleared and the availability callback removed before the close, so a camera
        // that becomes available meanwhile does not trigger a reopen.
        openingCamera = false;
        unregisterAvailability();
        activity.closeCamera();
    }

    public void reopenCamera() {
        // The release clears openingCamera, so the open that follows is not refused by its guard;
        // it opens the current cameraId again.
        releaseCamera();
        openCamera(CameraActivity.cameraId, "reopen");
    }

    /** The camera opened: no need to wait for it to become available any more. */
    public void unregisterAvailability() {
        openingCamera = false;
        if (availabilityCallback != null) {
            // Unregistered and cleared together, so the next failure can register a fresh
            // callback.
            cameraManager.unregisterAvailabilityCallback(availabilityCallback);
            availabilityCallback = null;
        }
    }

    /**
     * The camera failed or was taken by another app: the failure is shown, and the camera is
     * opened again once it becomes available.
     */
    public void onCameraException(String message) {
        // The flag is cleared so that a later openCamera is not refused; code 1 here and code 2 in
        // onCameraFatalError let showError tell the two cases apart.
        lastError = message;
        openingCamera = false;
        activity.showError(1, message);
        // At most one callback is registered, and none while the screen is paused; the wanted id
        // is fixed now, so a camera change made later does not change which camera the callback
        // waits for.
        if (availabilityCallback == null && !activity.paused) {
            final String wanted = CameraActivity.cameraId;
            availabilityCallback = new CameraManager.AvailabilityCallback() {
                @Override
                public void onCameraAvailable(String id) {
                    // Only the camera that failed triggers the reopen, and only while no device is
                    // open and the screen is not paused; any other camera becoming available is
                    // ignored.
                    if (id.equals(wanted) && activity.cameraDevice == null && !activity.paused) {
                        chunkIndex++;
                        // Unregistering first clears openingCamera and the callback, so
                        // openCamera's guard passes and this callback cannot start a second open.
                        unregisterAvailability();
                        openCamera(id, "cameraAvailable");
                    }
                }
            };
            // The callbacks arrive on the screen's camera handler, the same one the open's state
            // callback uses.
            cameraManager.registerAvailabilityCallback(availabilityCallback, activity.cameraHandler);
        }
    }

    /** A fatal device or service error: shown, and the camera is not reopened by itself. */
    public void onCameraFatalError(String message) {
        lastError = message;
        openingCamera = false;
        // Unlike onCameraException, this registers no availability callback, so the camera stays
        // closed until something else opens it.
        activity.showError(2, message);
    }

    /** The frame rate stored for the camera (nifps_, as Apply saves it) where the camera offers it, else the highest fixed frame rate up to 30, else the top of its widest range. */
    public void selectDefaultFrameRate() {
        Range<Integer>[] ranges = activity.fpsRanges;
        // Without ranges nothing changes: frameRateIndex and selectedFps keep their values.
        if (ranges == null || ranges.length == 0) {
            return;
        }
        int best = -1;
        // First pass: the fixed range (lower equals upper) with the highest rate up to 30; from
        // [15,30], [24,24], [30,30] and [60,60] it picks [30,30].
        for (int i = 0; i < ranges.length; i++) {
            Range<Integer> range = ranges[i];
            if (range.getUpper() <= 30 && range.getLower().equals(range.getUpper())
                    && (best < 0 || range.getUpper() > ranges[best].getUpper())) {
                best = i;
            }
        }
        // Second pass, only when no fixed range up to 30 exists: the widest range, the first one
        // on a tie; [30,60], 30 wide, beats [15,30], 15 wide.
        if (best < 0) {
            best = 0;
            for (int i = 1; i < ranges.length; i++) {
                if (ranges[i].getUpper() - ranges[i].getLower() > ranges[best].getUpper() - ranges[best].getLower()) {
                    best = i;
                }
            }
        }
        // 0 is read when nothing is saved; no range with a positive top matches it, so the default
        // picked above stands.
        int stored = activity.settingsStore.getIntPref("nifps_" + CameraActivity.cameraId, 0);
        for (int i = 0; i < ranges.length; i++) {
            // A range topping out at the stored rate replaces the default, unless the default
            // already tops out there and this range is not fixed; with 30 stored, [15,30] and
            // [30,30] end on [30,30] in either order.
            if (ranges[i].getUpper() == stored && (ranges[best].getUpper() != stored || ranges[i].getLower() == stored)) {
                best = i;
            }
        }
        // The index, the selected rate and the static frame rate are set together, so later
        // stepping starts from the range now in use.
        frameRateIndex = best;
        selectedFps = ranges[best].getUpper();
        CameraActivity.frameRate = selectedFps;
    }

    /** The preview runs at the selected rate when the camera has a fixed range for it. */
    public void applyFpsMode() {
        // Without ranges, or without a fixed range at the frame rate, previewFps keeps its
        // previous value; the first fixed match is taken.
        Range<Integer>[] ranges = activity.fpsRanges;
        if (ranges == null) {
            return;
        }
        for (Range<Integer> range : ranges) {
            if (range.getLower().equals(CameraActivity.frameRate) && range.getUpper().equals(CameraActivity.frameRate)) {
                activity.previewFps = range;
                return;
            }
        }
    }

    /** An exposure time outside the camera's range falls back to automatic exposure. */
    public void validateExposure() {
        Range<Long> range = CameraActivity.exposureRange;
        // Nothing is checked before the camera's range is known or while no exposure time is set.
        if (range == null || activity.exposureTime == null) {
            return;
        }
        // Range.clamp moves an out-of-range time to the nearer end: 1 000 000 000 ns on a camera
        // whose range tops out at 250 000 000 ns becomes 250 000 000 ns.
        if (!range.contains(activity.exposureTime)) {
            activity.exposureTime = range.clamp(activity.exposureTime);
        }
    }

    public void updateShutterLabel() {
        // Only the label changes; updateStatusLabel must run after it for the status line to show
        // the rate, as refreshFrameRateViews and applyFrameRateIndex do.
        rateLabel = CameraActivity.frameRate + " fps";
    }

    /**
     * The video size stored for the camera (width_, height_, as Apply saves it) where the camera records it, else the largest 16:9 size, else its
     * largest size; and the camera's desqueeze axis.
     */
    public void chooseVideoSize() {
        StreamConfigurationMap map = activity.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Without a stream configuration map or without recordable sizes nothing changes, so
        // chosenVideoSize keeps its earlier value, which is null before any choice.
        if (map == null) {
            return;
        }
        Size[] sizes = map.getOutputSizes(MediaRecorder.class);
        if (sizes == null || sizes.length == 0) {
            return;
        }
        Size chosen = null;
        for (Size size : sizes) {
            // An exact 16:9 test by cross-multiplying whole numbers: 3840x2160 gives 34560 on both
            // sides; among such sizes the widest wins.
            boolean wide = size.getWidth() * 9 == size.getHeight() * 16;
            if (wide && (chosen == null || size.getWidth() > chosen.getWidth())) {
                chosen = size;
            }
        }
        // Without any 16:9 size, the size with the most pixels is taken, the first listed on a
        // tie.
        if (chosen == null) {
            chosen = sizes[0];
            for (Size size : sizes) {
                if (size.getWidth() * size.getHeight() > chosen.getWidth() * chosen.getHeight()) {
                    chosen = size;
                }
            }
        }
        // The saved size wins only when the camera lists it exactly; with nothing saved it is 0x0,
        // which no camera lists, so the choice above stays.
        Size stored = new Size(activity.settingsStore.getIntPref("width_" + CameraActivity.cameraId, 0), activity.settingsStore.getIntPref("height_" + CameraActivity.cameraId, 0));
        if (Arrays.asList(sizes).contains(stored)) {
            chosen = stored;
        }
        // The choice goes to the controller, to the screen's static videoSize and to the status
        // label at once; getPreviewSize then matches its aspect to it.
        chosenVideoSize = chosen;
        CameraActivity.videoSize = chosen;
        resolutionLabel = chosen.getWidth() + "x" + chosen.getHeight();
        // Read under the camera's own key, 0 when nothing is saved for it.
        CameraActivity.desqueezeAxis = activity.settingsStore.getIntPref("video_desqueeze_type_" + CameraActivity.cameraId, 0);
    }

    /** RAW capture stays off on a camera that has no RAW output; the status line names it while it is on. */
    public void handleRawMode() {
        // A raw codec left from a camera with RAW output falls back to hevc here, and rawMode goes
        // off with it.
        if (!CameraActivity.rawSupported && CameraActivity.videoCodec.equals("raw")) {
            CameraActivity.videoCodec = "hevc";
            CameraActivity.rawMode = false;
        }
        // Recomputed on every call, so the label clears as soon as the codec is no longer raw.
        rawTypeLabel = CameraActivity.videoCodec.equals("raw") ? "RAW" : "";
    }

    /** The preview size for a preview target: the video aspect ratio, at most 1920 wide. */
    public Size getPreviewSize(String target, boolean fitVideo) {
        // With no characteristics, no map or no preview sizes, the screen's PREVIEW_SIZE is
        // returned and chosenPreviewSize is left unchanged.
        StreamConfigurationMap map = activity.characteristics == null ? null
                : activity.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(android.graphics.SurfaceTexture.class);
        if (sizes == null || sizes.length == 0) {
            return CameraActivity.PREVIEW_SIZE;
        }
        Size video = chosenVideoSize;
        Size chosen = null;
        for (Size size : sizes) {
            // The aspect test cross-multiplies in long; without fitVideo, or before a video size
            // is chosen, every size passes. 1920x1080 against a 3840x2160 video gives 1920*2160 =
            // 1080*3840 = 4147200, so it passes.
            boolean sameAspect = !fitVideo || video == null
                    || (long) size.getWidth() * video.getHeight() == (long) size.getHeight() * video.getWidth();
            // Among the sizes that pass, the widest up to 1920 wins; a size over 1920 wide never
            // does.
            if (sameAspect && size.getWidth() <= 1920 && (chosen == null || size.getWidth() > chosen.getWidth())) {
                chosen = size;
            }
        }
        // When no size passes, the first listed size is used, whatever its aspect or width.
        chosenPreviewSize = chosen != null ? chosen : sizes[0];
        CameraActivity.previewSize = chosenPreviewSize;
        return chosenPreviewSize;
    }

    /** The status line shows the chosen video size and frame rate. */
    public void updateStatusLabel() {
        // The parts are joined with single spaces, so an empty RAW label leaves a trailing space.
        activity.showStatus(0, resolutionLabel + " " + rateLabel + " " + rawTypeLabel);
    }

    /** Shows the Bluetooth panel of the screen when it has one. */
    public void updateBluetoothPanel() {
        // The panel is only looked up; without a root view or without the panel nothing happens.
        View panel = activity.rootView == null ? null : activity.rootView.findViewById(R.id.bluetooth_panel_content);
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    public Size chooseOutputSize() {
        // The output size is the preview size for target A, fitted to the video's aspect.
        return getPreviewSize(CameraActivity.PREVIEW_A, true);
    }

    /** Lays the screen out again after the camera changed. */
    public void refreshLayout() {
        // Posted to the UI thread, where layout requests belong; the root view is checked when the
        // task runs, not when it is posted.
        activity.activity.runOnUiThread(() -> {
            if (activity.rootView != null) {
                activity.rootView.requestLayout();
            }
        });
    }

    public String fileListSource;
    public boolean fileListTree;
    public ArrayList selectedUris = new ArrayList();

    /** The folder the recordings of the current camera are written to. */
    public java.io.File recordingsDir() {
        // The folder lies under the app's external Movies directory and carries the screen's
        // folder suffix, the same name that loadMedia's RELATIVE_PATH filter looks for.
        return new java.io.File(activity.activity.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES),
                "mcpro24fps".concat(CameraActivity.getFolderSuffix()));
    }

    /**
     * Lists each device that the Bluetooth scan found in the Bluetooth panel, one button a device,
     * tagged with its address as the GATT callback looks it up; a tap connects the device.
     */
    public void populateBluetoothDevices() {
        // The list is copied on the calling thread, so devices added while the UI task waits are
        // left for the next call.
        final ArrayList devices = new ArrayList(activity.bluetoothDevices);
        activity.activity.runOnUiThread(() -> {
            android.view.ViewGroup panel = activity.rootView == null ? null : activity.rootView.findViewById(R.id.bluetooth_panel_content);
            if (panel == null) {
                return;
            }
            for (Object device : devices) {
                unnamed.BluetoothDeviceEntry entry = (unnamed.BluetoothDeviceEntry) device;
                // The tag is the address lower-cased, with spaces dropped and colons turned to
                // underscores, so AA:BB:CC:DD:EE:FF becomes bt_device_aa_bb_cc_dd_ee_ff; a device
                // already in the panel is skipped, so repeated scans never add it twice.
                String tag = "bt_device_".concat(entry.address.replace(" ", "").replace(":", "_").toLowerCase());
                if (panel.findViewWithTag(tag) != null) {
                    continue;
                }
                android.widget.Button row = new android.widget.Button(panel.getContext());
                // A generated id lets the next row be placed below this one.
                row.setId(View.generateViewId());
                row.setTag(tag);
                // A device without a name shows its address instead.
                row.setText(entry.name != null ? entry.name : entry.address);
                row.setOnClickListener(new unnamed.ClickActionHandler(this, entry.address));
                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first row gets no rule and sits at the top; each later row is placed below
                // the panel's last child, which stacks the rows in the RelativeLayout.
                if (panel.getChildCount() > 0) {
                    params.addRule(android.widget.RelativeLayout.BELOW, panel.getChildAt(panel.getChildCount() - 1).getId());
                }
                panel.addView(row, params);
            }
        });
    }

    /** The file list's source (a storage volume or a media type) changed: the selection is dropped and the list reloaded. */
    public void resetPreviewState(String source, boolean tree) {
        // The selection is dropped because its URIs belong to the previous source.
        fileListSource = source;
        fileListTree = tree;
        selectedUris.clear();
        listFiles();
    }

    /**
     * Opens the file list panel: its storage buttons are built (StorageListUpdater), and the stored
     * volume's files are listed.
     */
    public void showFilesList() {
        new unnamed.StorageListUpdater(this, true, (byte) 2).run();
    }

    /**
     * The file list on the chosen file type's tab: FileListTask lists the recordings of the source
     * into its rows; the convert button sends the selected ones to conversion.
     */
    private void listFiles() {
        // The media type is taken from the chosen tab before listing, since isShownMediaName and
        // addMediaRow read it.
        CameraActivity.mediaType = CameraActivity.fileListFileType;
        activity.rootView.findViewById(R.id.file_convert).setOnClickListener(new unnamed.ClickAction(this, activity.activity, (byte) 3));
        new unnamed.FileListTask(this, fileListSource, fileListTree, (byte) 0).run();
    }

    /** Ends a running recording and releases the camera, before the host activity is recreated. */
    public void shutdownRecording() {
        if (activity.isRecording) {
            activity.stopRecording();
        }
        releaseCamera();
    }

    /** After a recording's media entry is deleted, its files in the recordings folder (the video and its side files) go too. */
    public void deleteMediaFiles(Context context, android.net.Uri uri, String displayName, String mimeType) {
        if (displayName == null) {
            return;
        }
        // Only the last extension is dropped: clip.mp4 gives clip, so clip.mp4 and clip.wav are
        // deleted but clip2.mp4 stays; a name whose only dot is its first character, such as
        // .nomedia, is kept whole as the base.
        int dot = displayName.lastIndexOf('.');
        String base = dot > 0 ? displayName.substring(0, dot) : displayName;
        // listFiles gives null when the folder is missing or unreadable; then only the selection
        // is updated.
        java.io.File[] files = recordingsDir().listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                if (file.getName().equals(displayName) || file.getName().startsWith(base + ".")) {
                    file.delete();
                }
            }
        }
        // The URI leaves the selection whether or not any file was found.
        selectedUris.remove(uri);
    }

    /** The file list shows the open tab's files again (after a file was deleted). */
    public void refresh() {
        listFiles();
    }

    /** Another camera can be chosen while nothing records and no camera is being opened. */
    public boolean canSwitchCamera() {
        try {
            // Switching needs more than one listed camera; a failure to read the list counts as
            // not allowed.
            return cameraManager.getCameraIdList().length > 1 && !activity.isRecording && !openingCamera;
        } catch (CameraAccessException e) {
            return false;
        }
    }

    /** The selected frame rate runs as a fixed range on the camera. */
    public boolean canUseFpsMode() {
        // Each end of previewFps is unboxed and compared with the int rate; a variable range such
        // as [15,30] never counts.
        return activity.previewFps != null && activity.previewFps.getLower() == selectedFps
                && activity.previewFps.getUpper() == selectedFps;
    }

    public boolean isRangeSupported(int fps) {
        if (activity.fpsRanges == null) {
            return false;
        }
        for (Range<Integer> range : activity.fpsRanges) {
            // Only the top of each range is compared, so [15,30] counts as support for 30 just as
            // [30,30] does.
            if (range.getUpper() == fps) {
                return true;
            }
        }
        return false;
    }

    /** Recordings go through MediaStore, without storage permissions, from API 29. */
    public boolean isScopedStorageSupported() {
        // API 29 is Android 10.
        return android.os.Build.VERSION.SDK_INT >= 29;
    }

    public boolean isIdle() {
        return !openingCamera && !activity.isRecording && !activity.busy;
    }

    public boolean isRawSupported() {
        return CameraActivity.rawSupported;
    }

    /** 10-bit video needs an HEVC encoder with the Main10 profile. */
    public boolean isTenBitAllowed() {
        return hasHevcProfile(android.media.MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10);
    }

    public boolean isHdr10Supported(Context context) {
        return hasHevcProfile(android.media.MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10);
    }

    private static boolean hasHevcProfile(int profile) {
        // Scans every regular codec, skipping decoders, for an HEVC encoder that lists the profile
        // at any level; the first match returns true.
        for (android.media.MediaCodecInfo info : new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(android.media.MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    for (android.media.MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(type).profileLevels) {
                        if (level.profile == profile) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** A RAW package of this app: a ".mcpro24fps.zip" or ".mcpro24fps.mxf" file. */
    public static boolean isProjectFile(String name) {
        // Lower-cased with the root locale, so the match does not depend on the device language;
        // CLIP.MCPRO24FPS.ZIP matches as well.
        String lower = name.toLowerCase(java.util.Locale.ROOT);
        return lower.endsWith(".mcpro24fps.zip") || lower.endsWith(".mcpro24fps.mxf");
    }

    /** The size scaled by the factor, rounded to even numbers as encoders need. */
    public static Size scaleSize(Size size, Float factor) {
        // Each side is halved, rounded and doubled: 1366x768 by 0.5 gives 683/2 = 341.5, rounded
        // to 342, so 684, and 768 gives 384.
        int width = Math.round(size.getWidth() * factor / 2f) * 2;
        int height = Math.round(size.getHeight() * factor / 2f) * 2;
        return new Size(width, height);
    }

    public String getCodecLabel(String codec) {
        // An unknown codec is shown upper-cased as given.
        switch (codec) {
            case "avc":
                return "H.264";
            case "hevc":
                return "H.265";
            case "dolby":
                return "Dolby Vision";
            case "raw":
                return "RAW";
            default:
                return codec.toUpperCase(java.util.Locale.ROOT);
        }
    }

    /** "Camera 0 (back)" and so on, one name for each camera the system lists. */
    public ArrayList buildDisplayNames() {
        ArrayList<String> names = new ArrayList<>();
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Read per camera; a null facing gives no suffix.
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The Integer facing is unboxed against the int constants; any value other than
                // front or back is called external.
                String side = facing == null ? "" : facing == CameraCharacteristics.LENS_FACING_FRONT ? " (front)"
                        : facing == CameraCharacteristics.LENS_FACING_BACK ? " (back)" : " (external)";
                names.add("Camera " + id + side);
            }
        } catch (CameraAccessException e) {
            // On an access error the names read so far are returned.
            activity.reportError(e, new Pair[0]);
        }
        return names;
    }

    /** The id of the camera at the index in the system's list, else the fallback. */
    public String resolveCameraId(Integer index, String fallback, boolean save) {
        String id = fallback;
        try {
            String[] ids = cameraManager.getCameraIdList();
            // An index that is null, negative or past the end of the list keeps the fallback; a
            // null result is never saved.
            if (index != null && index >= 0 && index < ids.length) {
                id = ids[index];
            }
        } catch (CameraAccessException e) {
            activity.reportError(e, new Pair[0]);
        }
        if (save && id != null) {
            CameraActivity.cameraKey = id;
        }
        return id;
    }

    public boolean lensPanelOpen;
    public boolean bluetoothPanelOpen;

    /**
     * Closes every open panel of the screen (lens, Bluetooth, settings, file list) so that at most
     * one is open; with dim set, the overlay dims the preview for the panel about to open.
     */
    public void applyModeReset(boolean dim, boolean keepMenu, boolean keepFiles, boolean keepBluetooth) {
        // An open lens list closes and its button is released (ViewUpdateTask3 22).
        if (lensPanelOpen) {
            activity.activity.runOnUiThread(new unnamed.ViewUpdateTask3(this, (byte) 22));
        }
        // The lens flag is cleared whether or not the lens list was open; the Bluetooth flag only
        // when it is not kept.
        lensPanelOpen = false;
        if (!keepBluetooth) {
            bluetoothPanelOpen = false;
        }
        final View root = activity.rootView;
        // Without a root view only the flags change.
        if (root == null) {
            return;
        }
        activity.activity.runOnUiThread(() -> {
            // keepMenu spares the settings menu from ShowTask 6.
            if (!keepMenu) {
                new unnamed.ShowTask(this, (byte) 6).run();
            }
            hide(root, R.id.filelist, keepFiles);
            hide(root, R.id.bluetooth_panel_content, keepBluetooth);
            // dim shows the overlay for the panel about to open; otherwise ShowTask 10 runs, the
            // task hideOverlay uses as well.
            if (dim) {
                activity.overlayView.setVisibility(View.VISIBLE);
            } else {
                new unnamed.ShowTask(this, (byte) 10).run();
            }
        });
    }

    private static void hide(View root, int id, boolean keep) {
        // A view that is missing, or one that is kept, is left as it is.
        View view = root.findViewById(id);
        if (view != null && !keep) {
            view.setVisibility(View.GONE);
        }
    }

    /** Opens the conversion screen for the given recordings; the names stay index-aligned with the URIs. */
    public void startConversion(android.content.Context context, java.util.ArrayList uris, java.util.ArrayList names) {
        // The conversion screen is named by its class in another package; the URIs and names go as
        // two lists in the same order, and read access to the URIs goes with the intent.
        android.content.Intent intent = new android.content.Intent().setClassName(context, "lv.brivirio.rawplayer.ConvActivity");
        intent.putParcelableArrayListExtra("rp_conv_uris", uris);
        intent.putStringArrayListExtra("rp_conv_names", names);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Opens a RAW recording in the app's own player; false when the player cannot be started. */
    public boolean openInPlayer(android.content.Context context, android.net.Uri uri, String mimeType) {
        // The player gets read access to the URI with the intent; when no activity handles it, the
        // exception is caught and false returned.
        android.content.Intent intent = new android.content.Intent(context, lv.brivirio.rawplayer.PlayerActivity.class);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** Adds the file to the selection or takes it out; the select mode ends with the last one. */
    public void toggleSelection(android.net.Uri uri) {
        // remove gives false for a URI that is not selected, which is then added, so one call
        // toggles it.
        if (!selectedUris.remove(uri)) {
            selectedUris.add(uri);
        }
        // Taking out the last selected URI ends the select mode through clearSelection.
        if (selectedUris.isEmpty()) {
            clearSelection();
        }
    }

    /** Leaves the select mode with nothing selected. */
    public void clearSelection() {
        // dirty2 is cleared together with the list.
        dirty2 = false;
        selectedUris.clear();
    }

    /** The menu button whose panel is open, 0 for none; viewPanels has a bit for each view-panel button that is on. */
    public int lastMenuId;
    public int viewPanels;

    /**
     * Turns one view-panel button (Color, WB, ISO, View, EV) on or off, shows or hides its panel (the
     * ISO button the ISO wheel) and remembers the set; a wheel panel opened becomes the one its
     * wheels report to (mode 3 the image wheels, 1 the GPU wheels, 0 the preset wheels).
     */
    public void toggleViewPanel(int buttonId) {
        // The three arrays run in parallel: index i pairs a button, its panel and the mode it
        // sets, where -1 sets none.
        int[] buttons = {R.id.btnColor, R.id.btnWB, R.id.btnISO, R.id.btnView, R.id.btnEV};
        int[] panels = {R.id.color_panel, R.id.wb_panel, R.id.iso_wheel, R.id.view_panel, R.id.ev_panel};
        int[] modes = {3, -1, -1, 1, 0};
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == buttonId) {
                // Bit i holds button i and XOR flips it: btnISO is index 2, so bit value 4;
                // viewPanels 0 becomes 4, and a second tap brings it back to 0.
                viewPanels ^= 1 << i;
                final boolean on = (viewPanels & (1 << i)) != 0;
                // The views are looked up here but changed on the UI thread, each with the on
                // state read now.
                final View button = activity.rootView == null ? null : activity.rootView.findViewById(buttonId);
                final View panel = activity.rootView == null ? null : activity.rootView.findViewById(panels[i]);
                if (button != null) {
                    activity.activity.runOnUiThread(() -> button.setSelected(on));
                }
                if (panel != null) {
                    activity.activity.runOnUiThread(() -> panel.setVisibility(on ? View.VISIBLE : View.GONE));
                }
                // Only turning a panel on changes the screen's mode; WB and ISO (-1), and any
                // panel turned off, leave it.
                if (on && modes[i] >= 0) {
                    activity.mode = modes[i];
                }
            }
        }
        // The set is saved even when the id matches no button, in which case it is unchanged.
        activity.settingsStore.putIntPref("view_panels", viewPanels);
    }

    /** Opens the menu of the button, or closes it when it is the one open. */
    public void onPanelToggle(int buttonId) {
        // Tapping the open menu's button closes it (0), any other button opens its menu: with 5
        // open, tapping 5 gives 0 and undims, tapping 7 gives 7 and dims.
        lastMenuId = lastMenuId == buttonId ? 0 : buttonId;
        // Every panel closes first, the settings menu included; updateMenuState then shows the
        // settings panel again when a menu is open.
        applyModeReset(lastMenuId != 0, false, false, false);
        updateMenuState();
        persistLastMenu();
    }

    /** The settings panel is shown while a menu is open; once none is, ShowTask 6 hides it. */
    public void updateMenuState() {
        final View panel = activity.rootView == null ? null : activity.rootView.findViewById(R.id.settings_panel);
        if (panel != null) {
            // Showing is posted directly; hiding goes through ShowTask 6 on the UI thread.
            if (lastMenuId != 0) {
                activity.activity.runOnUiThread(() -> panel.setVisibility(View.VISIBLE));
            } else {
                activity.activity.runOnUiThread(new unnamed.ShowTask(this, (byte) 6));
            }
        }
    }

    public void persistLastMenu() {
        activity.settingsStore.putIntPref("last_menu", lastMenuId);
    }

    /** Shows or hides the row of info values under the status line. */
    public void toggleInfoPanel() {
        final View info = activity.statusContainer;
        if (info != null) {
            // The visibility is read on the UI thread when the task runs, so two quick calls each
            // flip the state current at that time.
            activity.activity.runOnUiThread(() -> info.setVisibility(info.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        }
    }

    public void refreshUi() {
        updateStatusLabel();
    }

    public void refreshUiAsync() {
        // refreshUi runs later on the main handler, not within this call.
        activity.mainHandler.post(this::refreshUi);
    }

    public void putIntPref(String key, int value) {
        activity.settingsStore.putIntPref(key, value);
    }

    public void putIntPref(String key, Integer value) {
        activity.settingsStore.putIntPref(key, value);
    }

    public void putIntPref(String key, Object value) {
        // Takes any Number, cutting a fraction through intValue; a value that is not a Number
        // throws ClassCastException.
        activity.settingsStore.putIntPref(key, ((Number) value).intValue());
    }

    public void putString(String key, String value) {
        activity.settingsStore.putStringPref(key, value);
    }

    /** Opens the system page of this app, where refused permissions can be granted. */
    public static void openAppSettings(Context context) {
        // The page is named by this app's package; FLAG_ACTIVITY_NEW_TASK lets a context that is
        // not an activity start it.
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The next (or previous) frame rate the camera offers; the preview follows it. */
    public void cycleFrameRate(boolean forward) {
        Range<Integer>[] ranges = activity.fpsRanges;
        if (ranges == null || ranges.length == 0) {
            return;
        }
        // Stepping back adds length-1 instead of subtracting 1, so the remainder never goes
        // negative: with 4 ranges, index 0 goes back to 3 and index 3 goes forward to 0.
        applyFrameRateIndex((frameRateIndex + (forward ? 1 : ranges.length - 1)) % ranges.length);
    }

    /** The camera's frame rate range at the index becomes the preview's and the stored one. */
    private void applyFrameRateIndex(int index) {
        Range<Integer>[] ranges = activity.fpsRanges;
        // Unlike selectDefaultFrameRate, this also gives previewFps the whole range, variable or
        // fixed, and saves only its top under fps.
        frameRateIndex = index;
        selectedFps = ranges[index].getUpper();
        CameraActivity.frameRate = selectedFps;
        activity.previewFps = ranges[index];
        updateShutterLabel();
        activity.settingsStore.putIntPref("fps", selectedFps);
        // The request is rebuilt after previewFps is set, so the new range is sent; the status
        // line and MainFragmentAction 7 follow.
        activity.rebuildRequest(true, false);
        updateStatusLabel();
        activity.activity.runOnUiThread(new unnamed.MainFragmentAction(activity, (byte) 7));
    }

    public void updateStatusOnUi() {
        activity.updateStatusOnUi();
    }

    public void postUiRefresh() {
        activity.mainHandler.post(this::refreshUi);
    }

    public void refreshOnUi() {
        postUiRefresh();
    }

    public void updateUiLater() {
        postUiRefresh();
    }

    public void runDelayed(int delayMs) {
        activity.mainHandler.postDelayed(this::refreshUi, delayMs);
    }

    public void cancelRefresh() {
        // removeCallbacksAndMessages(null) drops everything pending on the main handler, not only
        // the refreshes this controller posted.
        activity.mainHandler.removeCallbacksAndMessages(null);
    }

    /** Releases what the controls hold for a recording (the counterpart of setRecording(true) at its start). */
    public void release() {
        setRecording(false);
    }

    public void resetPreview() {
        activity.restartPreview(0, true, true, "resetPreview");
    }

    /** The preview starts again on the open camera, e.g. after a dialog or a panel closed. */
    public void resumeCapture() {
        // Nothing restarts without an open camera or while the preview runs.
        if (activity.cameraDevice != null && !activity.previewRunning) {
            activity.restartPreview();
        }
    }

    public void startCapture() {
        resumeCapture();
    }

    public void enterPreviewMode() {
        // Every panel closes and the preview is undimmed before capture resumes.
        applyModeReset(false, false, false, false);
        resumeCapture();
    }

    public void reloadSettings() {
        activity.restoreState();
    }

    /** The chosen camera and frame rate from the given preferences. */
    public void loadFrom(android.content.SharedPreferences prefs) {
        // The current values serve as defaults, so keys missing from the preferences leave them as
        // they are.
        CameraActivity.cameraKey = prefs.getString("camera", CameraActivity.cameraKey);
        selectedFps = prefs.getInt("fps", selectedFps);
    }

    /** Forgets every setting; with reopen the camera starts again on its defaults. */
    public void clearAllPreferences(boolean reopen) {
        // apply writes to disk later, but the in-memory values are cleared at once, so the reopen
        // that follows already reads the defaults.
        unnamed.Prefs.getPrefs(activity.activity).edit().clear().apply();
        if (reopen) {
            reopenCamera();
        }
    }

    /** Hides the dimming overlay over the preview (ShowTask 10). */
    public void hideOverlay() {
        if (activity.overlayView != null) {
            activity.activity.runOnUiThread(new unnamed.ShowTask(this, (byte) 10));
        }
    }

    public void closeImageReader() {
        if (activity.imageReader != null) {
            activity.imageReader.close();
            activity.imageReader = null;
            activity.imageSurface = null;
        }
    }

    public void refreshLayout2() {
        refreshLayout();
    }

    /** The settings panel's list of storage volumes that recordings may go to. */
    public android.widget.LinearLayout storageList;

    // ---- members reached by the users, not yet given their own code above
    public static Object FOCAL_LENGTHS;
    public boolean actionPending;
    public boolean active2;
    public boolean active3;
    public Object activeConnection;
    public boolean analysisActive;
    public boolean audioEnabled;
    public boolean audioFocusHeld;
    public int bitrateIndex;
    public boolean busy2;
    /**
     * A JSONArray once prepareControlPanel has run: one entry per remote button, with its title
     * and its short, long and double slots.
     */
    public Object buttonConfigs;
    public boolean buttonsLoaded;
    public static Integer cachedInteger = 0;
    public static int cachedMode;
    public Object cachedRawValue;
    public boolean cachedResult;
    public static int cachedSelectedValue;
    public static Integer cachedSelection = 0;
    public Object cachedSession;
    /**
     * Filled by addMediaRow: each listed file's delete task, keyed by its URI.
     */
    public java.util.HashMap callbacksByUri = new java.util.HashMap();
    public Object cameraIndex;
    public Runnable cameraProxy;
    /**
     * Entries are String arrays of a camera id and a focal length, as getLensLabel reads them.
     */
    public java.util.ArrayList cameraSpecs = new java.util.ArrayList();
    public boolean cancelled;
    public static String connectedDeviceAddress;
    public Object controlPanelShown;
    public Object currentLabel;
    public float desqueezeHigh;
    public float desqueezeLow;
    public boolean dirty;
    public boolean dirty2;
    public boolean dirty3;
    public boolean enabledFlag;
    public Object executor;
    public Object exportPending;
    public static boolean exposureReadoutPaused;
    public boolean faceFocusActive;
    public Object fastPath;
    public boolean finishing;
    public boolean flagI;
    public boolean flagged;
    public static Object flashState;
    public static boolean focusReadoutPaused;
    public boolean forceEnabled;
    /**
     * markItemDone stores each listed file's name here, keyed by its URI.
     */
    public java.util.HashMap frameCache = new java.util.HashMap();
    public java.util.ArrayList frameList = new java.util.ArrayList();
    public boolean frontPreferred;
    public boolean gpsRawMode;
    public boolean gridEnabled;
    public Object importPending;
    public boolean isBusy;
    public boolean isFpsApplied;
    public boolean isFpsChanged;
    public boolean isHdrApplied;
    public boolean isHdrChanging;
    public boolean isSceneReady;
    public boolean isSwitching;
    public org.json.JSONArray keyMappings;
    public String lastDebayer;
    public static Integer lastFpsValue = 0;
    public static Integer lastHdrMode = 0;
    public int lastIndex;
    public String lastQuantMode;
    public Object lastQueryTime;
    public String lastRawFormat;
    public Object lastRequest;
    public long lastTimestamp;
    public Object lastTimestamp2;
    /**
     * Made in the constructor; requestStorageAccess launches the storage permissions through it.
     */
    public unnamed.PermissionLauncher launcher;
    /**
     * Filled by addMediaRow: each listed file's row, keyed by its URI.
     */
    public java.util.HashMap layoutsByUri = new java.util.HashMap();
    public Object lensList;
    public static Integer levelOneEnabled = 0;
    public static Integer levelOneProgress = 0;
    public static Integer levelTwoEnabled = 0;
    public Object lock;
    /** The exported cube's points a side: 33, the size LutExporter and JobTask are written for (33³ = 35937 rows). */
    public static int lutSize = 33;
    public java.util.HashMap mediaInfoCache = new java.util.HashMap();
    public java.util.HashMap metadataByPath = new java.util.HashMap();
    public static String[] modeNames;
    public boolean overlayVisible2;
    public static int pendingFocus;
    public static unnamed.UriCollector pendingShare;
    public boolean pendingSwitch;
    public boolean pendingUpdate;
    public int pendingVideoMode;
    public Object permissionLauncher;
    public java.util.Timer pollTimer;
    /**
     * The index the next addButtonRow gives its row; it must hold an Integer before the first row
     * is added.
     */
    public Object rowCount;
    public boolean running;
    public CameraActivity screen;
    public boolean sessionBusy;
    public boolean shortEditActive;
    public int shortSpinnerId;
    public boolean switching;
    public boolean switchingCamera;
    /**
     * The thumbnail collector that is loading, if any; closeManagedThumbnailCursor marks it closed
     * and drops it.
     */
    public Object thumbnailStream;
    public boolean uiLocked;
    public boolean updatePending;
    public boolean useRawLocation;

    /** Adds the view's offset within each parent, up to the scroll view, to the point: where the view sits in the scrolled content. */
    public static void accumulateOffset(android.widget.ScrollView scrollView, Object parent, View child, android.graphics.Point offset) {
        // Each step adds the child's offset within its parent, then climbs one level: a view at
        // top 40 in a layout at top 100 inside the scroll view gives y 140.
        offset.x += child.getLeft();
        offset.y += child.getTop();
        // The climb ends at the scroll view or at a parent that is not a View, so for a view
        // outside the scroll view every offset up to the root is added.
        if (parent == scrollView || !(parent instanceof View)) {
            return;
        }
        View parentView = (View) parent;
        accumulateOffset(scrollView, parentView.getParent(), parentView, offset);
    }
    /** A row of the remote's button panel for a config entry (index rowCount): its title, the short, long and double buttons with their function spinners (hidden until set), and a clear button; p1 makes the long and double buttons usable at once. The ids of its views come back by name. */
    public java.util.HashMap addButtonRow(String p0, boolean p1) {
        // Rows go into the screen's settingsContainer and use its context.
        Context context = activity.settingsContainer.getContext();
        // rowCount becomes this row's index and goes up by one at the end; it must already hold an
        // Integer.
        int index = (Integer) rowCount;
        java.util.HashMap<String, Integer> ids = new java.util.HashMap<>();
        // Each row gets fresh generated ids for its eight views, so rows never share an id; the
        // returned map gives them by name.
        for (String name : new String[]{"buttonsID", "shortButtonID", "shortSpinnerID", "longButtonID", "longSpinnerID", "doubleButtonID", "doubleSpinnerID", "resetButtonID"}) {
            ids.put(name, View.generateViewId());
        }
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        row.setId(ids.get("buttonsID"));
        android.widget.TextView title = new android.widget.TextView(context);
        title.setText(p0);
        row.addView(title);
        String[] slots = {"short", "long", "double"};
        for (int slot = 0; slot < slots.length; slot++) {
            android.widget.Button button = new android.widget.Button(context);
            button.setId(ids.get(slots[slot] + "ButtonID"));
            button.setText(slots[slot]);
            // Each slot button's tag is a copy of the id map plus the row index, so its listener
            // can find the row's other views.
            java.util.HashMap<String, Object> buttonTag = new java.util.HashMap<>(ids);
            buttonTag.put("index", index);
            button.setTag(buttonTag);
            // The listener's code is the slot plus 2: short 2, long 3, double 4; the reset button
            // uses 5.
            button.setOnClickListener(new unnamed.PresetClickListener(this, (byte) (slot + 2)));
            // The short button is always usable; long and double only with p1, and otherwise shown
            // at half opacity.
            boolean usable = slot == 0 || p1;
            button.setEnabled(usable);
            button.setAlpha(usable ? 1.0f : 0.5f);
            row.addView(button);
            android.widget.Spinner spinner = new android.widget.Spinner(context);
            spinner.setId(ids.get(slots[slot] + "SpinnerID"));
            java.util.HashMap<String, Object> spinnerTag = new java.util.HashMap<>();
            spinnerTag.put("index", index);
            // The spinner's type is the slot plus 1: short 1, long 2, double 3.
            spinnerTag.put("type", slot + 1);
            spinner.setTag(spinnerTag);
            spinner.setVisibility(View.GONE);
            row.addView(spinner);
        }
        android.widget.Button reset = new android.widget.Button(context);
        reset.setId(ids.get("resetButtonID"));
        reset.setText("\u00d7");
        java.util.HashMap<String, Object> resetTag = new java.util.HashMap<>(ids);
        resetTag.put("index", index);
        reset.setTag(resetTag);
        reset.setOnClickListener(new unnamed.PresetClickListener(this, (byte) 5));
        row.addView(reset);
        activity.settingsContainer.addView(row);
        rowCount = index + 1;
        return ids;
    }
    /** Steps the video's output scale by a quarter up or down, between 0.5 and 2, and saves it for the camera. */
    public void adjustVideoScale(boolean p0) {
        // Steps of 0.25 kept within [0.5, 2]: 1.75 up gives 2, and 2 up stays 2; the float is
        // saved under the camera's own key.
        CameraActivity.desqueezeScale = Math.max(0.5f, Math.min(2f, CameraActivity.desqueezeScale + (p0 ? 0.25f : -0.25f)));
        activity.settingsStore.saveFloat("video_scale_" + CameraActivity.cameraId, CameraActivity.desqueezeScale);
        refreshResolutionViews();
    }
    /** Puts the camera's aperture on the preview request, when the camera lists one (the session restart sends it). */
    public void applyAperture() {
        // Only the first aperture the camera lists is set, and the request is not sent here.
        if (activity.apertures.length > 0) {
            activity.previewRequestBuilder.set(android.hardware.camera2.CaptureRequest.LENS_APERTURE, activity.apertures[0]);
        }
    }
    /** The screen picks the frame-rate range of its camera that the next request applies. */
    public void applyExposureAndFps() {
        // Passes the characteristics of the open camera.
        activity.applyExposureAndFps(activity.characteristics);
    }
    /** Puts the screen's exposure compensation steps on the preview request and resubmits it. */
    public void applyExposureCompensation() {
        // The index is sent as it is; stepExposure keeps it within the camera's range.
        activity.previewRequestBuilder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, CameraActivity.exposureIndex);
        activity.applyRepeatingRequest(activity.previewRequestBuilder, true);
    }
    /** Puts the exposure mode on the preview request: 0 automatic exposure, 1 a 1/60 s and 2 a 1/50 s shutter (the 30 and 25 fps families' flicker-free times). */
    public void applyExposureMode() {
        android.hardware.camera2.CaptureRequest.Builder builder = activity.previewRequestBuilder;
        // Mode 0 turns automatic exposure on and returns, leaving any exposure time already on the
        // builder.
        if (CameraActivity.exposureMode.equals(0)) {
            builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE, android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_ON);
            return;
        }
        builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE, android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_OFF);
        // In whole nanoseconds: 1e9/60 = 16 666 666 ns and 1e9/50 = 20 000 000 ns; any mode other
        // than 0 and 1 gets the 1/50 s time. The request is not sent here.
        builder.set(android.hardware.camera2.CaptureRequest.SENSOR_EXPOSURE_TIME, 1_000_000_000L / (CameraActivity.exposureMode.equals(1) ? 60 : 50));
    }
    /** Puts the exposure time the dialog chose (pendingExposure; 0 gives automatic exposure back) on the preview request and resubmits it. */
    public void applyInfinityValue() {
        android.hardware.camera2.CaptureRequest.Builder builder = activity.previewRequestBuilder;
        // Any positive time turns automatic exposure off; 0 or less turns it back on and leaves
        // the last exposure time on the builder.
        if (CameraActivity.pendingExposure > 0) {
            builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE, android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_OFF);
            builder.set(android.hardware.camera2.CaptureRequest.SENSOR_EXPOSURE_TIME, CameraActivity.pendingExposure);
        } else {
            builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE, android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_ON);
        }
        activity.applyRepeatingRequest(builder, true);
    }
    /** Puts the lens settings (aperture, focus) on the preview request and resubmits it. */
    public void applyLensSettings() {
        // Aperture first, then focus; applyFocus sends the request once both are on it.
        applyAperture();
        applyFocus();
    }
    /** After a swipe on the preview: open, the settings menu shows and the other panels close; closed, every panel closes. */
    public void applyMenuState(boolean p0) {
        // p0 is passed both as dim and as keepMenu, so opening dims the preview and keeps the
        // menu.
        applyModeReset(p0, p0, false, false);
        setViewVisibility(activity.settingsPanel, p0);
    }
    /** After the mode reset that opens a panel, the open menu is saved, as the other panels' openings save it. */
    public void applyModeSettings() {
        persistLastMenu();
    }
    /** Turns the dialog option on or off; its switch shows it, so its change handler asks nothing more. */
    public void applyOption(boolean p0) {
        CameraActivity.dialogOptionEnabled = p0;
        ((android.widget.CompoundButton) activity.rootView.findViewById(R.id.dialog_option_switch)).setChecked(p0);
    }
    /** Sends the preview request again when a change marked it dirty, or always when forced. */
    public void applyPending(boolean p0) {
        // Without force nothing is sent unless this controller or the screen marked the request
        // dirty.
        if (!p0 && !dirtyFlag && !activity.requestDirty) {
            return;
        }
        // Both marks clear before the rebuild, so a change marked after this point is sent by the
        // next call.
        dirtyFlag = false;
        activity.requestDirty = false;
        activity.rebuildRequest(true, false);
    }
    /** Turns the removal of the HDR10 metadata ("removehdr10") on or off and saves it. */
    public void applyRemoveHdr10Flag(boolean p0) {
        putIntPref("removehdr10", p0 ? 1 : 0);
    }
    /** Puts the sensor settings of the new size and rate (frame-rate range, exposure mode) on the preview request and sends it. */
    public void applySensorSettings() {
        // The rate range and the exposure mode go on the builder first; one capture request then
        // carries both.
        applyExposureAndFps();
        applyExposureMode();
        activity.applyCaptureRequest(activity.previewRequestBuilder, true);
    }
    /** The name entered for a new remote button: a config entry with that title and empty slots is added; with p1 its row joins the panel. */
    public void applyText(String p0, boolean p1) {
        try {
            // Each slot starts with empty codes and function 0, the shape that addKeyMapping and
            // functionIndex read later; buttonConfigs must be the JSONArray that
            // prepareControlPanel creates.
            org.json.JSONObject entry = new org.json.JSONObject().put("title", p0);
            for (String slot : new String[]{"shortButton", "longButton", "doubleButton"}) {
                entry.put(slot, new org.json.JSONObject().put("codeDown", "").put("codeUp", "").put("funcDown", 0).put("funcUp", 0));
            }
            ((org.json.JSONArray) buttonConfigs).put(entry);
        } catch (org.json.JSONException e) {
            // On a JSON error nothing is added and no row is built.
            activity.reportError(e);
            return;
        }
        if (p1) {
            // The new row has only its short button usable, since p1 is passed as false.
            addButtonRow(p0, false);
        }
    }
    /** Applies the zoom selection (p0 names why); with p1 the focal length goes back to the camera's first one. The zoom views show it. */
    public void applyZoomSelection(String p0, boolean p1) {
        // The focal length is reset only when the camera lists at least one.
        if (p1 && activity.focalLengths.length > 0) {
            CameraActivity.focalLength = activity.focalLengths[0];
        }
        activity.updateZoomControls();
        refreshZoomViews();
    }
    /** The thumbnail cache key of a file in a folder. */
    public static String buildCacheKey(String folderId, String path) {
        // The bar separates folder and path: folder 7 and a.mp4 give 7|a.mp4.
        return folderId + "|" + path;
    }
    /** A video's row info from the muxer's media info (NativeMuxer.INFO_*): its size, no creation time (the info holds none), frame rate (frames over the duration) and rotation; none without info. */
    public String[] buildStreamInfo(Long p0, long[] p1) {
        // A missing array, or one too short to hold index INFO_SPS_RANGE, gives null.
        if (p1 == null || p1.length <= NativeMuxer.INFO_SPS_RANGE) {
            return null;
        }
        long durationMs = p1[NativeMuxer.INFO_DURATION_MS];
        // Frames times 1000 over milliseconds, shown with at most two decimals: 240 frames over
        // 10000 ms give 24, and 2997 over 100000 ms give 29.97; without a positive p0 or duration
        // the rate is empty.
        String fps = p0 > 0 && durationMs > 0 ? new java.text.DecimalFormat("0.##").format(p1[NativeMuxer.INFO_FRAME_COUNT] * 1000.0 / durationMs) : "";
        // The slots are the size, the creation time (always "0"), the rate and the rotation.
        return new String[]{p1[NativeMuxer.INFO_WIDTH] + "x" + p1[NativeMuxer.INFO_HEIGHT], "0", fps, String.valueOf(p1[NativeMuxer.INFO_ROTATION])};
    }
    /** Keeps the thumbnail that a RAW file's info brought, under the file's cache key. */
    public void cacheThumbnail(Object p0, String p1) {
        activity.thumbnailCache.put(p1, ((unnamed.ImageOptions) p0).thumbnail);
    }
    /** Steps the HDR mode (off, HDR10, HLG) forward or back, saves it for the camera and restarts the preview whose session carries it. */
    public void changeHdr(boolean p0) {
        // The current mode is read from the flags (off 0, HDR10 1, HLG 2); forward adds 1 and back
        // adds 2, both mod 3, so HDR10 forward gives HLG and HDR10 back gives off.
        int mode = ((activity.hdr10 ? 1 : activity.hlg ? 2 : 0) + (p0 ? 1 : 2)) % 3;
        activity.hdr10 = mode == 1;
        activity.hlg = mode == 2;
        // 0 for off, otherwise 100 plus the mode, so 101 or 102.
        CameraActivity.dynamicRangeMode = mode == 0 ? 0 : 100 + mode;
        putIntPref("hdr_" + CameraActivity.cameraId, mode);
        // The preview restarts because its session carries the dynamic range.
        activity.restartPreview(0, false, false, "changeHdr");
    }
    /** Steps the video size to the next larger (p0) or smaller size the camera offers, of the same proportions with p1 or of any; saves it. */
    public void changeResolution(boolean p0, boolean p1) {
        Size current = CameraActivity.videoSize;
        // With p1 the screen gives sizes in the current proportions; otherwise every supported
        // size, without a limit.
        java.util.List<Size> sizes = p1 ? activity.getAlternativeSizes(current.getWidth(), current.getHeight()) : activity.getSupportedSizes(Integer.MAX_VALUE, Integer.MAX_VALUE);
        int index = sizes.indexOf(current);
        if (sizes.isEmpty()) {
            return;
        }
        // The lists run largest first.
        index = index < 0 ? 0 : Math.max(0, Math.min(sizes.size() - 1, index + (p0 ? -1 : 1)));
        // A current size not in the list starts at index 0, the largest; otherwise larger steps
        // toward 0 and smaller away from it, held within the list's ends.
        CameraActivity.videoSize = chosenVideoSize = sizes.get(index);
        // saveSize stores the screen's size, so videoSize must be set before it runs.
        activity.settingsStore.saveSize();
        refreshResolutionViews();
    }
    /** Takes the highlight off the overlay's dial and counter. */
    public void clearHighlight() {
        activity.overlayController.setDialHighlighted(false);
        activity.overlayController.setCounterHighlighted(false);
    }
    /** Unselects every storage entry of the list. */
    public static void clearStorageSelection(View storageList) {
        // A view that is not a group has no entries, so nothing is done.
        if (!(storageList instanceof android.view.ViewGroup)) {
            return;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) storageList;
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(false);
        }
    }
    /** Hides the Bluetooth panel and unselects its button. */
    public void closeDeviceList() {
        // The flag clears even when the panel view is missing.
        bluetoothPanelOpen = false;
        if (activity.bluetoothPanel != null) {
            activity.bluetoothPanel.setVisibility(View.GONE);
        }
        if (activity.bluetoothButton != null) {
            activity.bluetoothButton.setSelected(false);
        }
    }
    /** Closes the RAW stream's image reader, when one is open. */
    public void closeImageReader2() {
        if (activity.imageReader2 != null) {
            activity.imageReader2.close();
        }
    }
    /** Stops the thumbnail collector that is loading: its results are no longer shown. */
    public void closeManagedThumbnailCursor() {
        // Only a UriCollector can be marked closed; the field is cleared whatever it held.
        if (thumbnailStream instanceof unnamed.UriCollector) {
            ((unnamed.UriCollector) thumbnailStream).closed = true;
        }
        thumbnailStream = null;
    }
    /** Connects the remote of the device row that was tapped; its GATT events go to a GattCallbackHandler. */
    public void connectBluetoothDevice(String p0) {
        // The address must be a valid Bluetooth address; autoConnect is false, so the connection
        // is attempted directly, and the callback gets this controller and the device.
        android.bluetooth.BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(p0);
        try {
            device.connectGatt(activity.context, false, new unnamed.GattCallbackHandler(this, device));
        } catch (SecurityException e) {
            activity.reportError(e, new Pair[0]);
        }
    }
    /** A storage button of the file list for a volume: its name, selected as given, tagged "tree" when a granted document tree reaches it; a tap lists that volume. */
    public android.view.View createStorageButton(String p0, android.os.storage.StorageVolume p1, boolean p2) {
        // Tree access is checked once, when the button is built; a grant made later shows only
        // once the list is built again.
        boolean tree = hasTreeAccess(p1);
        android.widget.Button button = new android.widget.Button(activity.context);
        button.setText(p1.getDescription(activity.context));
        button.setSelected(p2);
        button.setTag(tree ? "tree" : null);
        // The listener gets the volume's UUID, the tree flag and p0, with code 0.
        button.setOnClickListener(new unnamed.ClickHandler(this, p1.getUuid(), tree, p0, (byte) 0));
        return button;
    }
    /** Whether a granted document tree reaches the volume: a persisted read grant whose path holds its UUID, as the file list finds it. */
    private boolean hasTreeAccess(android.os.storage.StorageVolume volume) {
        for (android.content.UriPermission permission : activity.context.getContentResolver().getPersistedUriPermissions()) {
            // A volume without a UUID never matches; otherwise any persisted read grant whose path
            // contains the UUID, compared without case, counts.
            if (volume.getUuid() != null && permission.isReadPermission()
                    && permission.getUri().getPath().toLowerCase().contains(volume.getUuid().toLowerCase())) {
                return true;
            }
        }
        return false;
    }
    /** A storage row of the settings menu for a volume: its name, selected as given; a tap makes the volume the storage place. */
    public Object createVolumeRow(android.content.Context p0, String p1, android.os.storage.StorageVolume p2, boolean p3) {
        android.widget.LinearLayout row = new android.widget.LinearLayout(p0);
        android.widget.TextView name = new android.widget.TextView(p0);
        name.setText(p2.getDescription(p0));
        row.addView(name);
        row.setSelected(p3);
        // A null UUID reaches the listener as an empty string.
        row.setOnClickListener(new unnamed.ClickHandler(this, p1, p2.getUuid() == null ? "" : p2.getUuid(), hasTreeAccess(p2)));
        return row;
    }
    /** Crops a (desqueezed) size to 16:9: the side that is too long is cut, to a multiple of 4. */
    public static android.util.Size cropForDesqueeze(android.util.Size p0) {
        int width = p0.getWidth();
        int height = p0.getHeight();
        // Comparing width*9 with height*16 in whole numbers shows which side is too long;
        // 4000x2000 has the width cut to round(32000/9/4)*4 = 889*4 = 3556.
        if (width * 9 > height * 16) {
            width = Math.round(height * 16 / 9f / 4f) * 4;
        } else {
            // Otherwise the height is cut: 1440x1080 gives round(12960/16/4) = round(202.5) = 203,
            // so 812; an exact 16:9 size such as 1920x1080 comes out unchanged.
            height = Math.round(width * 9 / 16f / 4f) * 4;
        }
        return new Size(width, height);
    }
    /** Switches the recording between 8 and 10 bits, saves it ("bits") and restarts the preview whose session carries it. */
    public void cycleBits(boolean p0) {
        // The flag flips, and getBitDepth turns it into the 8 or 10 saved under bits.
        activity.tenBit = !activity.tenBit;
        putIntPref("bits", getBitDepth());
        activity.restartPreview(0, false, false, "cycleBits");
    }
    /** The next (or previous) constant frame rate the camera offers (a fixed range, lower = upper); the preview follows it, as cycleFrameRate does. */
    public void cycleConstantFps(boolean p0) {
        Range<Integer>[] ranges = activity.fpsRanges;
        if (ranges == null || ranges.length == 0) {
            return;
        }
        // At most one full turn: each step tries the next index, wrapping through floorMod, and
        // stops at the first fixed range; with [15,30], [30,30], [24,24] at index 1, forward gives
        // [24,24]. The last step lands on the current range, so a sole fixed range is applied
        // again; with no fixed range nothing changes.
        for (int step = 1; step <= ranges.length; step++) {
            int index = Math.floorMod(frameRateIndex + (p0 ? step : -step), ranges.length);
            if (ranges[index].getLower().equals(ranges[index].getUpper())) {
                applyFrameRateIndex(index);
                return;
            }
        }
    }
    /** Steps the video's desqueeze ratio (none, 1.25, 1.33, 1.43, 1.55) forward or back and saves it for the camera. */
    public void cycleDesqueeze2(boolean p0) {
        // indexOf compares the Float values; a ratio that is not in the list counts as none (index
        // 0). 1.55 forward wraps to 1.0, and 1.0 back goes to 1.55.
        int index = Math.max(0, java.util.Arrays.asList(DESQUEEZE_RATIOS).indexOf(CameraActivity.desqueezeRatio));
        CameraActivity.desqueezeRatio = DESQUEEZE_RATIOS[(index + (p0 ? 1 : DESQUEEZE_RATIOS.length - 1)) % DESQUEEZE_RATIOS.length];
        activity.settingsStore.saveFloat("video_desqueeze_float_" + CameraActivity.cameraId, CameraActivity.desqueezeRatio);
        refreshResolutionViews();
    }
    /** The desqueeze ratios that the presets name (desqueeze_1_25 to desqueeze_1_55), after none. */
    private static final Float[] DESQUEEZE_RATIOS = {1.0f, 1.25f, 1.33f, 1.43f, 1.55f};
    /** Switches whether a late frame is dropped in passthrough recording (dropEmpty) or still queued; two modes, so either way flips it. */
    public void cycleDropFramesMode(boolean p0) {
        // Either direction just flips the flag; nothing is saved.
        CameraActivity.dropEmpty = !CameraActivity.dropEmpty;
    }
    /** Steps the histogram type (0 to 4, as HistogramView.setType takes them) forward or back and the histogram view takes it; with p1 it is saved. */
    public void cycleHistogramType(boolean p0, boolean p1) {
        // Back adds 4 rather than subtracting 1, so the remainder stays positive: type 0 back
        // gives 4, type 4 forward gives 0.
        CameraActivity.histogramMode = (((Integer) CameraActivity.histogramMode) + (p0 ? 1 : 4)) % 5;
        showHistogramType();
        if (p1) {
            putIntPref("histogram_type", CameraActivity.histogramMode);
        }
    }
    /** The saved histogram type (histogram_type) goes back to the histogram view: on a start and when the settings are read back. */
    public void restoreHistogramType() {
        // The current type is the default, so without a saved value it stays.
        CameraActivity.histogramMode = activity.settingsStore.getIntPref("histogram_type", (Integer) CameraActivity.histogramMode);
        showHistogramType();
    }
    /** The histogram view takes the type and shows unless it is 0 (gridVisible, which the left panel's opening follows too); 0 hides it (ViewUpdateTask3 24). */
    public void showHistogramType() {
        activity.histogramView.setType((Integer) CameraActivity.histogramMode);
        CameraActivity.gridVisible = !Integer.valueOf(0).equals(CameraActivity.histogramMode);
        activity.activity.runOnUiThread(CameraActivity.gridVisible ? () -> activity.histogramView.setVisibility(View.VISIBLE) : new unnamed.ViewUpdateTask3(this, (byte) 24));
    }
    /** Turns the crop of the video to 16:9 proportions on or off and saves it for the camera. */
    public void cycleProportion(boolean p0) {
        // 1 - x flips between 0 and 1, so the mode must hold one of them.
        CameraActivity.desqueezeCropMode = 1 - CameraActivity.desqueezeCropMode;
        putIntPref("video_proportions_" + CameraActivity.cameraId, CameraActivity.desqueezeCropMode);
        refreshResolutionViews();
    }
    /** Turns the half-size RAW frames on or off; the status line shows the new size. */
    public void cycleRawBufferResize(boolean p0) {
        // Any value other than 1 becomes 1; nothing is saved.
        CameraActivity.halfSize = Integer.valueOf(1).equals(CameraActivity.halfSize) ? 0 : 1;
        updateStatusLabel();
    }
    /** The first video frame the muxer extracted (an encoded image), scaled to width by height; none when it does not decode. */
    public android.graphics.Bitmap decodeNativeFrame(byte[] p0, int p1, int p2) {
        // BitmapFactory gives null for bytes it cannot decode; the scaling uses no filtering.
        android.graphics.Bitmap frame = android.graphics.BitmapFactory.decodeByteArray(p0, 0, p0.length);
        return frame == null ? null : android.graphics.Bitmap.createScaledBitmap(frame, p1, p2, false);
    }
    /** Deletes every document under the tree document, depth first; a listing that fails is reported. */
    public void deleteDocumentTree(android.content.Context p0, android.net.Uri p1) {
        android.content.ContentResolver resolver = p0.getContentResolver();
        // Lists the children of the given document within the tree; each child's own children are
        // deleted first, then the child, so a folder is empty when it goes. The given document
        // itself is not deleted.
        try (android.database.Cursor cursor = resolver.query(android.provider.DocumentsContract.buildChildDocumentsUriUsingTree(p1, android.provider.DocumentsContract.getDocumentId(p1)), new String[]{android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                android.net.Uri child = android.provider.DocumentsContract.buildDocumentUriUsingTree(p1, cursor.getString(0));
                deleteDocumentTree(p0, child);
                android.provider.DocumentsContract.deleteDocument(resolver, child);
            }
        } catch (Exception e) {
            // A failure while listing or deleting is reported and ends this level's loop; the
            // level above carries on with its next child.
            activity.reportError(e, new Pair[0]);
        }
    }
    /** Turns the frame analysis (histogram and meters) on or off; the controls follow. */
    public void enableAnalysis(boolean p0) {
        analysisActive = p0;
        postUiRefresh();
    }
    /** A RAW file's frame rate for its row ("24 fps"); the given text when the file names none. */
    public String formatResolutionDesc(Object p0, String p1) {
        Float fps = ((unnamed.ImageOptions) p0).frameRate;
        // The rate is shown with at most two decimals, followed by the localized fps text.
        return fps == null ? p1 : new java.text.DecimalFormat("0.##").format(fps) + " " + activity.resources.getString(R.string.text_info_fps);
    }
    /** A RAW file's frame size and file size for its row, "3840x2160   12 MB"; the file size alone when the file names no frame size. */
    public String formatStreamInfo(Object p0, Long p1) {
        unnamed.ImageOptions options = (unnamed.ImageOptions) p0;
        // The size part needs both width and height, and ends in three spaces before the file
        // size.
        String size = options.width != null && options.height != null ? options.width + "x" + options.height + "   " : "";
        return size + activity.formatFileSize(p1);
    }
    /** The function spinner's position for a key's down and up codes: 1 for 11/12 down to 6 for 1/2, else 0. */
    public static int functionIndex(int funcDown, int funcUp) {
        // Only an odd down code from 1 to 11 with the up code right after it maps: (11,12) gives
        // 1, (9,10) gives 2, (1,2) gives 6, while (2,3) or (13,14) give 0. These are the positions
        // setupFunctionSpinner lists.
        if (funcUp != funcDown + 1 || funcDown < 1 || funcDown > 11 || funcDown % 2 == 0) {
            return 0;
        }
        return (11 - funcDown) / 2 + 1;
    }
    public Integer getBitDepth() { return activity.tenBit ? 10 : 8; }
    /** The flag saved under the key in the screen's settings; the default when none is saved. */
    public Object getFlag(Object p0, boolean p1) {
        // The key is the text form of p0, and the store's target must be a SharedPreferences.
        return ((android.content.SharedPreferences) activity.settingsStore.target).getBoolean(String.valueOf(p0), p1);
    }
    /** A lens button's text: the camera id and, unless short, each focal length the specs give it ("2. 13mm"). */
    public String getLensLabel(String[] p0, boolean p1) {
        // The label starts with the id and a dot, the prefix refreshLensViews finds the current
        // lens by.
        StringBuilder label = new StringBuilder(p0[0]).append(".");
        for (Object spec : cameraSpecs) {
            String[] entry = (String[]) spec;
            // Each spec whose id matches adds its focal length, in the order of cameraSpecs: two
            // specs of camera 2 give "2. 13mm 26mm", while a short label stays "2.".
            if (!p1 && entry[0].equals(p0[0])) {
                label.append(" ").append(entry[1]).append("mm");
            }
        }
        return label.toString();
    }
    /** The RAW format's label before the profile name: "RAW10 " for raw10. */
    public Object getRawFormatLabel(Object p0) {
        return String.valueOf(p0).toUpperCase(java.util.Locale.ROOT) + " ";
    }
    /** The bit depth the recording resolves to: 10 with ten-bit on, else 8. */
    public Object getResolvedMode() {
        return getBitDepth();
    }
    /** The mode level saved for the camera, the index into the mode tables (FOCAL_LENGTHS, modeNames). */
    public Object getSavedZoomLevel() {
        // Read under the camera's own key, as setZoomLevel writes it; 0 when nothing is saved.
        return activity.settingsStore.getIntPref("zoom_level_" + CameraActivity.cameraId, 0);
    }
    /**
     * The recording size, the frame rate with "fps" and the codec label from getCodecLabel,
     * separated by spaces.
     */
    public String getSummaryText() { return CameraActivity.recordingSize + " " + CameraActivity.frameRate + "fps " + getCodecLabel(CameraActivity.videoCodec); }
    public void handleExtraButton() { }
    /** A menu mode button (the actions 4 to 10 pass its view id): opens its panel, or closes it when it is the one open. */
    public void handleModeButton(int p0) {
        onPanelToggle(p0);
    }
    /** Whether the paid feature is bought: the screen's purchase state, unpaid until a purchase sets it. */
    public boolean hasMcproFeature() {
        return CameraActivity.purchaseFlag;
    }
    public void hideAdIndicator() { }
    /** Hides the secondary overlay over the preview, the range legend (legend_view), as hideOverlay hides the first. */
    public void hideSecondaryOverlay() {
        final View legend = activity.secondaryRange;
        // The legend is read now and hidden on the UI thread.
        activity.activity.runOnUiThread(() -> legend.setVisibility(View.GONE));
    }
    /** Whether the recording repeats frames: a frame multiplier above 1. */
    public boolean isFrameMultiplied() {
        // A missing multiplier counts as none.
        return activity.frameMultiplier != null && activity.frameMultiplier > 1f;
    }
    /** Whether the recording runs at a high frame rate: above 60, where high-speed video begins. */
    public static boolean isHighFpsDevice() {
        // Reads the current frame rate, not what the device can do: 60 gives false, 120 gives
        // true.
        return CameraActivity.frameRate > 60;
    }
    public static void isSpecialDevice() { }
    /**
     * Lists the files of a MediaStore collection (the recordings folder's entries) or of a granted document
     * tree (p3) in the file list, as the folder listing does: one row a file of the shown type with its date,
     * size and name, a thumbnail of p5 when the provider gives one, and its share button; a tap opens the file.
     * No URI (no granted tree reaches the volume) lists nothing.
     */
    public void loadMedia(android.content.Context p0, android.content.ContentResolver p1, android.net.Uri p2, boolean p3, int p4, int p5, int p6) {
        if (p2 == null) {
            return;
        }
        // The two sources name their columns differently but in the same order (id, name, size,
        // modified), so the loop reads them by position.
        String[] columns = p3
                ? new String[]{android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID, android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        android.provider.DocumentsContract.Document.COLUMN_SIZE, android.provider.DocumentsContract.Document.COLUMN_LAST_MODIFIED}
                : new String[]{android.provider.MediaStore.MediaColumns._ID, android.provider.MediaStore.MediaColumns.DISPLAY_NAME,
                        android.provider.MediaStore.MediaColumns.SIZE, android.provider.MediaStore.MediaColumns.DATE_MODIFIED};
        // MediaStore rows are limited to relative paths that end in the recordings folder's name
        // and a slash; the leading % matches any path before it. Document trees are not filtered
        // by path.
        String selection = p3 ? null : android.provider.MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?";
        String[] args = p3 ? null : new String[]{"%mcpro24fps" + CameraActivity.getFolderSuffix() + "/"};
        try (android.database.Cursor cursor = p1.query(p2, columns, selection, args, null)) {
            // The loop also ends once active2 is cleared, which stops a listing that is no longer
            // wanted.
            while (cursor != null && cursor.moveToNext() && active2) {
                String name = cursor.getString(1);
                // Rows without a name, or of a type the open tab does not show, are skipped.
                if (name == null || !isShownMediaName(name)) {
                    continue;
                }
                // Document rows become document URIs within the tree; MediaStore rows append their
                // numeric id to the collection URI.
                android.net.Uri uri = p3 ? android.provider.DocumentsContract.buildDocumentUriUsingTree(p2, cursor.getString(0))
                        : android.content.ContentUris.withAppendedId(p2, cursor.getLong(0));
                // Documents give milliseconds, MediaStore seconds.
                addMediaRow(p0, p1, uri, name, cursor.getLong(2), p3 ? cursor.getLong(3) : cursor.getLong(3) * 1000, p4, p5, p6, p3);
            }
        } catch (RuntimeException e) {
            // Only runtime errors are caught; rows added before the error stay.
            activity.reportError(e);
        }
    }

    /** Whether the file list's type shows the file: RAW packages, JPEG photos, or MP4/MOV videos, as MediaFileFilter accepts them. */
    private static boolean isShownMediaName(String name) {
        String lower = name.toLowerCase(java.util.Locale.ROOT);
        // mediaType 2 shows RAW packages, 1 JPEG photos, any other value MP4 and MOV videos; the
        // test ignores case.
        if (CameraActivity.mediaType.equals(2)) {
            return isProjectFile(name);
        } else if (CameraActivity.mediaType.equals(1)) {
            return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
        }
        return lower.endsWith(".mp4") || lower.endsWith(".mov");
    }

    /**
     * Builds one file row of a listed URI; ItemInfoUpdater fills its texts and adds it to the list on the UI thread,
     * then ThumbnailLoader (its list entry variant, on the list's worker) its info and thumbnail. The delete button
     * asks first: a granted tree's document goes through ConfirmDialogClickListener, a MediaStore entry through
     * OpenClickListener (a video's side files go with it).
     */
    private void addMediaRow(Context context, android.content.ContentResolver resolver, android.net.Uri uri, String name, long size, long modified,
                             int maxSize, int thumbSize, int margin, boolean document) {
        // The views take the file list container's context; the given context goes to the
        // listeners.
        Context viewContext = activity.fileListContainer.getContext();
        android.widget.LinearLayout row = new android.widget.LinearLayout(viewContext);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, own height, with the margin
        // below each row.
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = margin;
        row.setLayoutParams(params);
        android.widget.Button share = new android.widget.Button(viewContext);
        share.setText("Share");
        share.setBackgroundResource(R.drawable.translucent_button);
        share.setOnClickListener(new unnamed.ClickAction(this, uri, (byte) 2));
        row.addView(share);
        android.widget.Button delete = new android.widget.Button(viewContext);
        delete.setBackgroundResource(R.drawable.translucent_button);
        delete.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.menu, 0, 0, 0);
        boolean video = CameraActivity.mediaType.equals(0);
        // document picks the delete path: a granted tree's document and a MediaStore entry each
        // get their own listener.
        delete.setOnClickListener(document ? new unnamed.ConfirmDialogClickListener(this, context, uri, video ? "video/*" : null, row)
                : new unnamed.OpenClickListener(this, context, uri, video, name, video ? "video/*" : null, row));
        row.addView(delete);
        android.widget.ImageView thumb = new android.widget.ImageView(viewContext);
        thumb.setLayoutParams(new android.widget.LinearLayout.LayoutParams(thumbSize, thumbSize));
        thumb.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        row.addView(thumb);
        android.widget.LinearLayout details = new android.widget.LinearLayout(viewContext);
        details.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.TextView created = new android.widget.TextView(viewContext);
        android.widget.TextView info = new android.widget.TextView(viewContext);
        android.widget.TextView extra = new android.widget.TextView(viewContext);
        android.widget.TextView nameView = new android.widget.TextView(viewContext);
        nameView.setText(name);
        for (android.widget.TextView text : new android.widget.TextView[]{created, info, extra, nameView}) {
            text.setPadding(18, 18, 18, 18);
            text.setTextColor(unnamed.ThemeColors.textColor);
            details.addView(text);
        }
        row.addView(details);
        // The RAW package actions are offered only on the RAW tab and when an HEVC Main10 HDR10
        // encoder exists.
        boolean projectActions = CameraActivity.mediaType.equals(2) && isHdr10Supported(context);
        row.setOnClickListener(new unnamed.ClickHandler(this, uri, projectActions, context, (byte) 2));
        row.setOnLongClickListener(new unnamed.ItemLongClickListener(this, uri, (byte) 0));
        // Both maps are keyed by URI, so actions on a selection can find each file's row and
        // delete task later.
        layoutsByUri.put(uri, row);
        // Deleting the selection runs each chosen row's delete action (DialogClickListener 1).
        callbacksByUri.put(uri, new unnamed.UriSaveTask(this, context, uri, video, name, video ? "video/*" : null, row));
        // The name is stored before the info task is posted.
        markItemDone(row, name, uri);
        // A modified time of 0 or less shows an empty date; the texts are set on the UI thread.
        activity.hostActivity.runOnUiThread(new unnamed.ItemInfoUpdater(this, created,
                modified > 0 ? activity.dateFormat.format(new java.util.Date(modified)) : "", info, activity.formatFileSize(size), extra, "", row));
        // As the folder listing (MediaInfoLoader), the file's size stands in the entry's duration.
        unnamed.DismissCallback entry = new unnamed.DismissCallback((byte) 1, false);
        entry.uri = uri;
        entry.name = name;
        entry.duration = size;
        // Without the UI handler no loader runs, and the row keeps its empty thumbnail.
        if (uiHandler != null) {
            uiHandler.post(new unnamed.ThumbnailLoader(this, entry, context, resolver, uri, maxSize, thumbSize, "",
                    info, nameView, name, created, extra, thumb));
        }
    }
    /** A listed file's name under its URI: converting the selection names the files by it. */
    public void markItemDone(android.widget.LinearLayout p0, String p1, android.net.Uri p2) {
        // Only the name is stored; the row is not kept here.
        frameCache.put(p2, p1);
    }
    public void notifyRawChange() { }
    public void notifyStop() { }
    public void onConnectionFailed() { }
    /** Another white-balance list was chosen: the white-balance views show it. */
    public void onWbListChanged() {
        refreshWhiteBalanceViews();
    }
    /** Posts a refresh of the controls to the UI thread, after the audio source changed. */
    public void postToUiThread2() {
        postUiRefresh();
    }
    /** The remote buttons' list that the panel's rows are built from exists before the panel opens: an empty list until a button is added. */
    public void prepareControlPanel() {
        // An existing list is kept, so buttons added earlier survive the panel opening again.
        if (buttonConfigs == null) {
            buttonConfigs = new org.json.JSONArray();
        }
    }
    public int readCachedValue(android.content.Context p0) { return 0; }
    /** The audio items of the info bar (source, level, bitrate, channels) show again: the info bar follows the items chosen (the screen's refreshAudioInfo comes here). */
    public void refreshAudioViews() {
        activity.refreshInfoBar();
    }
    /** The bitrate item (Mbps) shows through the status refresh, as the info toggles refresh it. */
    public void refreshBitrateViews() {
        activity.refreshStatus();
        activity.refreshInfoBar();
    }
    /** The preview request carries the current capture settings again. */
    public void refreshCaptureState() {
        activity.updatePreview();
    }
    /** The codec and bit depth items show through the status refresh, as the info toggles refresh them. */
    public void refreshCodecViews() {
        activity.refreshStatus();
        activity.refreshInfoBar();
    }
    /** The curve overlay (curve and GPU curve items) draws the colour settings again. */
    public void refreshColorViews() {
        ((DrawInterface) activity.curveOverlay).requestRedraw();
        activity.refreshInfoBar();
    }
    /** The EV label shows the exposure compensation in stops, on a camera that offers compensation. */
    public void refreshExposureViews() {
        // Nothing shows without the label or when the camera has no exposure compensation.
        final android.widget.TextView label = activity.rootView == null ? null : activity.rootView.findViewById(R.id.btn_ev_value);
        if (label == null || !activity.hasExposureComp) {
            return;
        }
        final float step = activity.compStep.floatValue();
        // The value in stops is the index times the step: 3 steps of 1/3 give 1.0 before
        // formatting.
        activity.activity.runOnUiThread(() -> label.setText(unnamed.DisplayUtils.formatValue(CameraActivity.exposureIndex * step, step)));
    }
    /** The AF and MF labels show which focus mode is on: MF selected with manual focus, AF otherwise. */
    public void refreshFocusViews() {
        // The views are looked up now and changed on the UI thread with the focus mode read now,
        // so AF and MF are never both selected.
        final View auto = activity.rootView.findViewById(R.id.focus_auto);
        final View manual = activity.rootView.findViewById(R.id.focus_manual);
        final boolean manualFocus = activity.manualFocus;
        activity.activity.runOnUiThread(() -> {
            auto.setSelected(!manualFocus);
            manual.setSelected(manualFocus);
        });
    }
    /** The status line shows the selected frame rate again. */
    public void refreshFrameRateViews() {
        updateShutterLabel();
        updateStatusLabel();
    }
    /** The image drawn over the preview (the draw interface) is drawn again. */
    public void refreshImageView() {
        activity.overlayController.requestRedraw();
    }
    /** The lens panel's buttons mark the current lens: a button's label begins with its camera id and a dot (getLensLabel). */
    public void refreshLensViews() {
        for (int i = 0; i < activity.lensListLayout.getChildCount(); i++) {
            View button = activity.lensListLayout.getChildAt(i);
            // The prefix includes the dot, so lens 1 matches "1. 26mm" but not "12. 13mm".
            button.setSelected(((android.widget.TextView) button).getText().toString().startsWith(CameraActivity.lensId + "."));
        }
    }
    public void refreshPanelState() { }
    /** The record button shows whether a recording runs (selected while recording). */
    public void refreshRecordingState() {
        final View record = activity.recordView;
        final boolean recording = activity.isRecording;
        activity.activity.runOnUiThread(() -> record.setSelected(recording));
    }
    /** The status line shows the video size (as Apply or the camera's open set it) again. */
    public void refreshResolutionViews() {
        // Without a video size the old label stays; the status line is updated anyway.
        if (CameraActivity.videoSize != null) {
            resolutionLabel = CameraActivity.videoSize.getWidth() + "x" + CameraActivity.videoSize.getHeight();
        }
        updateStatusLabel();
    }
    /** The settings panel is shown while a menu is open, hidden otherwise. */
    public void refreshSettingsPanel() {
        updateMenuState();
    }
    /** The shutter label follows the selected frame rate on the status line. */
    public void refreshShutterViews() {
        updateShutterLabel();
        updateStatusLabel();
    }
    /** Lays the screen out again after the side controls moved. */
    public void refreshSideLayout() {
        refreshLayout();
    }
    public void refreshStabilizationViews() { }
    /** The storage views follow the storage setting, as a chosen storage refreshes them: the helper posts its refresh and an open file list shows the storage's files. */
    public void refreshStorageViews() {
        activity.storageHelper.refresh();
        activity.onStorageChanged();
    }
    /** The white-balance item (the measured colour temperature) shows while it is on. */
    public void refreshWhiteBalanceViews() {
        activity.activity.runOnUiThread(() -> {
            activity.refreshWbInfo();
            activity.refreshInfoBar();
        });
    }
    /** The zoom wheel and the two zoom icons show whether a zoom mode (1 or 2) is on; in zoom mode 1 the wheel is on screen and turns the zoom. */
    public void refreshZoomViews() {
        // Zoom modes 1 and 2 both count as zoom on; only 1 puts the wheel on screen, and the wheel
        // is hidden only when the focus wheel mode is not 1 either.
        final boolean zoom = !CameraActivity.zoomMode.equals(0);
        final boolean zoomWheel = CameraActivity.zoomMode.equals(1);
        // The wheel mode is set at once, before the views change on the UI thread.
        core.AppState.wheelMode = zoomWheel ? 1 : 0;
        final View zoomOut = activity.rootView.findViewById(R.id.zoom_icon_a);
        final View zoomIn = activity.rootView.findViewById(R.id.zoom_icon_b);
        activity.activity.runOnUiThread(() -> {
            activity.zoomControl.setZoom(zoom);
            if (zoomWheel) {
                activity.zoomControl.showWheel();
            } else if (!CameraActivity.focusWheelMode.equals(1)) {
                activity.zoomControl.hideWheel();
            }
            zoomOut.setSelected(zoom);
            zoomIn.setSelected(zoom);
        });
    }
    /** Stops the thumbnail loading of the file list that is being replaced. */
    public void releaseThumbnailTask() {
        closeManagedThumbnailCursor();
    }
    /** The location listeners that requestLocation registered last. */
    private final java.util.List<android.location.LocationListener> locationListeners = new ArrayList<>();
    /** Stops the location updates that requestLocation asked for. */
    public void removeLocationUpdates() {
        android.location.LocationManager locations = (android.location.LocationManager) activity.activity.getSystemService(Context.LOCATION_SERVICE);
        // Each listener that requestLocation added is removed, and the list is emptied so that
        // none is removed twice.
        for (android.location.LocationListener old : locationListeners) {
            locations.removeUpdates(old);
        }
        locationListeners.clear();
    }
    /** Listens to every location provider (turning one on or off reads the newest fix again) and reads the newest fix now. */
    public void requestLocation() {
        android.location.LocationManager locations = (android.location.LocationManager) activity.activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Earlier listeners go first, so repeated calls never stack them.
            removeLocationUpdates();
            for (String provider : locations.getAllProviders()) {
                android.location.LocationListener listener = new unnamed.ProviderListener(activity, (byte) 0);
                locationListeners.add(listener);
                // Updates at most every 1000 ms with no minimum distance, delivered on the main
                // looper.
                locations.requestLocationUpdates(provider, 1000L, 0f, listener, android.os.Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Without the location permission the error is reported and no fix is read; listeners
            // added before the failure stay in the list for removeLocationUpdates.
            activity.reportError(e, new Pair[0]);
            return;
        }
        refreshLocation();
    }
    /** Asks for the storage permission that writing to the chosen storage needs; after more than one refusal the app's settings page opens instead. */
    public void requestStorageAccess(String storage, String from) {
        // More than one refusal opens the app's settings page; before that the system dialog asks.
        if (CameraActivity.nonGrantedStorageCount > 1) {
            openAppSettings(activity.appContext);
            return;
        }
        launcher.launch(CameraActivity.STORAGE_PERMISSIONS, null);
    }
    /** Closes every open panel and undims the preview. */
    public void resetControls() {
        applyModeReset(false, false, false, false);
    }
    /** Closes the open panels but the kept ones, as applyModeReset does with the same arguments. */
    public void resetControls(boolean dim, boolean keepMenu, boolean keepFiles, boolean keepBluetooth) {
        applyModeReset(dim, keepMenu, keepFiles, keepBluetooth);
    }
    /** The hint icon goes back to its resting state, hidden, by the screen's hint task (UiActionRunnable 4). */
    public void resetHintIcon() {
        new unnamed.UiActionRunnable(activity, (byte) 4).run();
    }
    /** Once the selection was converted or deleted, the select mode ends. */
    public void resetPreviewOverlay() {
        clearSelection();
    }
    /** Clears the touch-focus state and the controller's dirty mark before the request is sent again. */
    public void resetState() {
        activity.resetTouchState();
        dirty = false;
    }
    /**
     * The camera of the system's list that the id belongs to: the id itself when listed, else the
     * logical camera that holds it as a physical one; with save it becomes the saved camera.
     */
    public String resolveCameraId(Object cameras, String id, boolean save) {
        String real = id;
        try {
            String[] ids = cameraManager.getCameraIdList();
            // A listed id is returned as it is; otherwise every logical camera is checked, and the
            // last one holding the id as a physical camera wins. An id found nowhere comes back
            // unchanged.
            if (!Arrays.asList(ids).contains(id)) {
                for (String logical : ids) {
                    if (cameraManager.getCameraCharacteristics(logical).getPhysicalCameraIds().contains(id)) {
                        real = logical;
                    }
                }
            }
        } catch (CameraAccessException e) {
            activity.reportError(e, new Pair[0]);
        }
        // With save, the result is stored even when no listed camera holds it.
        if (save) {
            CameraActivity.cameraKey = real;
        }
        return real;
    }
    /** The mode a preset records in: its bit depth, the GPU path when it uses it, and high speed above 30 fps where the camera's normal output cannot give the size at that rate. */
    public Object resolveCaptureMode(int p0, String p1, int p2, int p3, android.util.Size p4) {
        // For example 10 bits, GPU path 1, 60 fps and a size the normal output cannot give at that
        // rate yield "10-bit GPU high speed"; at 30 fps or below no high speed is added.
        String mode = p0 + "-bit";
        if (p2 == 1) {
            mode += " GPU";
        }
        if (p3 > 30 && !activity.isSizeCompatible(p3, p4)) {
            mode += " high speed";
        }
        return mode;
    }
    public void runAsyncDesqueeze(boolean p0) { }
    /** The refresh timer's tick: the overlay is marked for its draw thread to draw again. */
    public void runScheduledUpdate() {
        activity.overlayController.needsRedraw = true;
    }
    /** Stores the focus range of the lens controller for the current lens. */
    public void saveFocusLimits() {
        // The keys carry the lens id, so each lens keeps its own range, with start and end stored
        // apart.
        activity.settingsStore.putIntPref("mechafocus_start_a_" + CameraActivity.lensId, CameraActivity.focusStart);
        activity.settingsStore.putIntPref("mechafocus_end_a_" + CameraActivity.lensId, CameraActivity.focusEnd);
    }
    /** Stores the position of the lens controller's focus for the current lens, beside its range. */
    public void saveLensproLong() {
        activity.settingsStore.putIntPref("mechafocus_position_a_" + CameraActivity.lensId, CameraActivity.focusPosition);
    }
    /** Stores the zoom range of the lens controller for the current lens. */
    public void saveZoomLimits() {
        activity.settingsStore.putIntPref("mechazoom_start_a_" + CameraActivity.lensId, CameraActivity.zoomStart);
        activity.settingsStore.putIntPref("mechazoom_end_a_" + CameraActivity.lensId, CameraActivity.zoomEnd);
    }
    /** Stores the position of the lens controller's zoom for the current lens, beside its range. */
    public void saveZoomLong() {
        activity.settingsStore.putIntPref("mechazoom_position_a_" + CameraActivity.lensId, CameraActivity.zoomPosition);
    }
    /** Adds the paired Bluetooth devices to the device list of the panel, each address once, and starts the scan for the others. */
    public void scanBondedDevices() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the list is left unchanged.
        if (adapter == null) {
            return;
        }
        try {
            for (android.bluetooth.BluetoothDevice device : adapter.getBondedDevices()) {
                String address = device.getAddress();
                // bluetoothAddresses holds each address once, so a paired device is never listed
                // twice.
                if (!activity.bluetoothAddresses.contains(address)) {
                    activity.bluetoothDevices.add(new unnamed.BluetoothDeviceEntry(device.getName(), address));
                    activity.bluetoothAddresses.add(address);
                }
            }
            // Remotes that are not paired are found by a Bluetooth LE scan, which stopDeviceScan ends.
            android.bluetooth.le.BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            // A scan that is already running (deviceScan set) is not started again.
            if (scanner != null && deviceScan == null) {
                deviceScan = new unnamed.BluetoothScanCallback(this);
                scanner.startScan(deviceScan);
            }
        } catch (SecurityException e) {
            // A permission error is reported and the panel is not updated.
            activity.reportError(e, new Pair[0]);
            return;
        }
        populateBluetoothDevices();
    }
    /** Schedules a refresh of the screen's controls on the main thread. */
    public void scheduleRefresh(android.content.Context p0) {
        postUiRefresh();
    }
    /** Makes the tab with the index the selected one and shows it. */
    public void selectTab(int p0) {
        CameraActivity.selectedTab = p0;
        activity.refreshTab();
    }
    /** Opens the GPU curve panel of the mode (1 to 3): it becomes the cycle's state and the preview is dimmed for it. */
    public void setGpuCurveMode(int p0) {
        CameraActivity.cycleState = p0;
        applyModeReset(true, false, false, false);
    }
    /** Selects the option with the index in the white-balance list and lets the list apply it. */
    public void setSelectedOption(int p0) {
        CameraActivity.selectedIndex = p0;
        onWbListChanged();
    }
    /** Shows or hides the view on the UI thread; a view that is not there is ignored. */
    public void setViewVisibility(Object view, boolean visible) {
        // Anything that is not a View, null included, is ignored.
        if (!(view instanceof View)) {
            return;
        }
        final View target = (View) view;
        activity.activity.runOnUiThread(() -> target.setVisibility(visible ? View.VISIBLE : View.GONE));
    }
    /** Saves the zoom level for the current camera, under the key that getSavedZoomLevel reads. */
    public void setZoomLevel(int p0) {
        putIntPref("zoom_level_" + CameraActivity.cameraId, p0);
    }
    /** Gives a key's function spinner its entries, position 0 (none) then the function code pairs as FunctionSpinnerListener maps them (11/12 down to 1/2), and that listener. */
    public void setupFunctionSpinner(android.widget.Spinner p0) {
        // Position 0 is the "-" entry for none; then 11/12, 9/10 and so on down to 1/2, six pairs,
        // which are the positions functionIndex returns.
        ArrayList<String> functions = new ArrayList<>();
        functions.add("-");
        for (int down = 11; down >= 1; down -= 2) {
            functions.add(down + "/" + (down + 1));
        }
        android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<>(activity.activity, R.layout.spinner_item, R.id.spinner_text, functions);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        p0.setAdapter(adapter);
        p0.setOnItemSelectedListener(new unnamed.FunctionSpinnerListener(this, p0));
    }
    /** The seek values start at the current point of the preview, and no drag is pending. */
    public void setupSeekValues() {
        activity.previewController.updateSeekValues();
        activity.seekState.changed = false;
    }
    /** The white-balance preset spinner is built again from the current presets and shows the current one. */
    public void setupSpinner() {
        activity.updater.dirty = false;
        activity.updater.populateSpinner();
    }
    /** The RAW location choice changed: shown as the plain location choice is (notifyRawChange). */
    public void showRawStatus() {
        notifyRawChange();
    }
    /** The option selector's dialog: asks to confirm a change of the dialog option (ActionClickListener2 14). */
    public void showSelectionDialog() {
        new unnamed.ActionClickListener2(activity, (byte) 14).onClick(activity.rootView.findViewById(R.id.option_selector));
    }
    /** Shows or hides the settings export and import buttons. */
    public void showSettingsButtons(Boolean p0) {
        setViewVisibility(activity.rootView.findViewById(R.id.export_settings_button), p0);
        setViewVisibility(activity.rootView.findViewById(R.id.import_settings_button), p0);
    }
    /** Starts adjusting the setting of the tapped button: its menu opens (or closes when it is the one open). */
    public void startAdjustment(int p0) {
        onPanelToggle(p0);
    }
    /** The photo mode's start: a photo is taken through the photo button's own action (its checks included). */
    public void startPhotoMode() {
        // performClick runs the button's own listener, so its checks apply just as for a tap.
        activity.rootView.findViewById(R.id.photo_button).performClick();
    }
    /** The video mode's start: the screen starts a recording. */
    public void startRecording() {
        activity.startRecording("startRecording");
    }
    /** One exposure compensation step up or down, within the camera's range; the camera thread applies it. */
    public void stepExposure(boolean up) {
        Range<Integer> range = activity.compRange;
        if (range == null) {
            return;
        }
        // One step kept within the range: with [-6,6], 6 up gives 7, clamped back to 6; the label
        // updates before the camera thread applies the value.
        CameraActivity.exposureIndex = range.clamp(CameraActivity.exposureIndex + (up ? 1 : -1));
        refreshExposureViews();
        activity.cameraHandler.post(new unnamed.UiUpdateTask(this, (byte) 20));
    }
    /** Ends the Bluetooth LE scan that scanBondedDevices started. */
    public void stopDeviceScan() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // Stopping needs the LE scanner; deviceScan is cleared in every case, so the next
        // scanBondedDevices can start a new scan.
        if (deviceScan != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(deviceScan);
        }
        deviceScan = null;
    }
    /** Ends the monitoring loop (it leaves once audioRunning is off), waits for its thread, then releases the monitor track. */
    public void stopMonitoring() {
        // The flag goes first so the loop leaves, quitSafely lets queued work finish, and join
        // waits for the thread to end before the track is released.
        CameraActivity.audioRunning = false;
        android.os.HandlerThread thread = activity.audioThread;
        if (thread != null) {
            thread.quitSafely();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // An interrupt while waiting is reported, and the track is released anyway.
                activity.reportError(e, new Pair[0]);
            }
        }
        if (activity.audioTrack != null) {
            activity.audioTrack.release();
            activity.audioTrack = null;
        }
    }
    /** The secondary monitor is off: its overlay, the range legend, hides, as hideOverlay hides the first monitor's. */
    public void stopMonitoring2() {
        hideSecondaryOverlay();
    }
    /** Switches the screen to the camera: the open one is closed and the camera with the id opened (p1: a restart forced). */
    public void switchCodec(String cameraId, boolean force) {
        // The release clears openingCamera, so the open is not refused; force only changes the
        // reason logged.
        releaseCamera();
        openCamera(cameraId, force ? "switchCodec forced" : "switchCodec");
    }
    /** Flips whether exports go into a folder of the day, in the "settings" preferences that ConfigStore reads it from. */
    public void toggleDatetimeDir() {
        android.content.SharedPreferences settings = activity.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Read and written in the "settings" preferences rather than settingsStore; false when
        // unset, so the first call turns it on.
        settings.edit().putBoolean("add_datetime_dir", !settings.getBoolean("add_datetime_dir", false)).apply();
    }
    /** Turns the desqueezed view of the video size on or off and saves it. */
    public void toggleDesqueeze() {
        // Any value other than 1 becomes 1, and the result is saved under desqueeze.
        CameraActivity.desqueezeOn = Integer.valueOf(1).equals(CameraActivity.desqueezeOn) ? 0 : 1;
        putIntPref("desqueeze", CameraActivity.desqueezeOn);
    }
    public void toggleQuantizationType() { }
    public void toggleRawDebayer() { }
    /** Turns RAW capture on or off (on only where the camera has a RAW output): the codec becomes "raw" or the video codec again, is stored, the preview session is made again (a RAW one holds the RAW reader) and the status line shows it. */
    public void toggleRawMode(boolean p0) {
        // RAW turns on only when asked for and supported; otherwise the codec becomes hevc,
        // whatever it was before.
        CameraActivity.rawMode = p0 && isRawSupported();
        CameraActivity.videoCodec = CameraActivity.rawMode ? "raw" : "hevc";
        putString("codec", CameraActivity.videoCodec);
        // The session restarts with the new codec before handleRawMode recomputes the RAW label
        // and the status line shows it.
        activity.restartPreview(0, true, true, "toggleRawMode");
        handleRawMode();
        updateStatusLabel();
    }
    /** Flips the removal of the HDR10 metadata (the "removehdr10" setting that the presets list) and saves it. */
    public void toggleRemoveHdr10() {
        // 1 - x flips the saved 0 or 1; an unset value counts as 0, so the first call saves 1.
        putIntPref("removehdr10", 1 - activity.settingsStore.getIntPref("removehdr10", 0));
    }
    /** A camera open that waited for the screen (pendingRestart) runs now, once, unless the screen is paused. */
    public void tryActivatePending() {
        if (activity.pendingRestart && !activity.paused) {
            // The flag clears before the open, so a second call does nothing.
            activity.pendingRestart = false;
            openCamera(null, "tryActivatePending");
        }
    }
    /** Unregisters the Bluetooth headset and SCO receiver (kind 0) that onResume registered; one that is not registered is ignored. */
    public void unregisterReceiverSafely() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught; the slot is cleared in every case.
            activity.mainActivity.unregisterReceiver(activity.receivers[0]);
        } catch (IllegalArgumentException e) {
            // Not registered: nothing to undo.
        }
        activity.receivers[0] = null;
    }
    /** The two legacy API buttons show as selected while the camera API 0 (legacy) is in use. */
    public void updateApiButtons() {
        // cameraApi is compared through equals; any API other than 0 leaves both views unselected.
        boolean legacy = CameraActivity.cameraApi.equals(0);
        activity.rootView.findViewById(R.id.menu_api_legacy).setSelected(legacy);
        activity.rootView.findViewById(R.id.text_api_legacy).setSelected(legacy);
    }
    /** Sets the colour range the metadata job writes into the video: full (2) or limited (1), as its mColorRange extras take it, and shows it. */
    public void updateColorRange(boolean p0) {
        CameraActivity.colorRangeSetting = p0 ? 2 : 1;
        updateColorLabel();
    }
    /** The chosen focal length (the one the zoom buttons are tagged with) goes on the preview request, when the camera lists it. */
    public void updateFocalLength() {
        for (float length : activity.focalLengths) {
            // The lengths are compared through their decimal text; each match goes on the request
            // and is sent, while a focal length the camera does not list sends nothing.
            if (String.valueOf(length).equals(String.valueOf(CameraActivity.focalLength))) {
                activity.applyRequest(activity.previewRequestBuilder, android.hardware.camera2.CaptureRequest.LENS_FOCAL_LENGTH, length, "updateFocalLength");
                activity.applyRepeatingRequest(activity.previewRequestBuilder, true);
            }
        }
    }
    /** The frame rate views show the selected frame rate again. */
    public void updateFpsButton() {
        refreshFrameRateViews();
    }
    /** The frame's size views show the chosen video size (and so its ratio) again. */
    public void updateFrameRatioLabel() {
        refreshResolutionViews();
    }
    /** The menu's panel shows again whether a menu is open. */
    public void updateMenuLabel() {
        updateMenuState();
    }
    /** Whether the bitrate follows the capture rate, as the encoder setup (PreviewTask) decides it with isScopedStorageSupported. */
    public Object usesCustomBitrate() {
        // The answer is the API check alone: true from API 29.
        return isScopedStorageSupported();
    }

    /** The screen's last location: the newest fix the location providers hold, kept when they have none. */
    public void refreshLocation() {
        android.location.LocationManager locations = (android.location.LocationManager) activity.activity.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location newest = null;
        try {
            // Only enabled providers are asked; the fix with the latest time wins, and no fix at
            // all leaves lastLocation as it was.
            for (String provider : locations.getProviders(true)) {
                android.location.Location fix = locations.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            // Without the permission the last location stays.
            return;
        }
        if (newest != null) {
            activity.lastLocation = newest;
        }
    }

    /** Set while the LUT export's save dialog is open. */
    public boolean active;

    /** Whether the camera offers constrained high-speed video sizes. */
    public boolean supportsHighFrameRate() {
        // highSpeedSizes must be set, possibly empty, before this is asked.
        return activity.highSpeedSizes.length > 0;
    }

    // The refresh timer's restart and the codec callbacks synchronize on lock, so it exists from the start.
    {
        // An instance initializer runs before the constructor body, so lock is already set when
        // any method runs.
        lock = new Object();
    }
    /** Marks the option of the group whose tag is the key as the chosen one, and no other. */
    public static void updateSelection(android.view.ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View option = group.getChildAt(i);
            // Calling equals on key makes a null tag count as not chosen; key itself must not be
            // null.
            option.setSelected(key.equals(option.getTag()));
        }
    }
    /** The remote's key edits: the long button that a committed short press makes usable, and the codes captured for the long and double presses. */
    public int longButtonId;
    public String longCodeDown = "";
    public String longCodeUp = "";
    public String doubleCodeDown = "";
    public String doubleCodeUp = "";

    /** Runs the function that a learned remote key was given (FunctionSpinnerListener's codes: odd on the key's press, the next even on its release); 11, the first the list offers, presses the record button. */
    public void runRemoteFunction(int function) {
        // Only function 11 has an action; every other code does nothing.
        if (function == 11) {
            activity.recordButton.performClick();
        }
    }
    /** Stores the key codes captured for one slot ("shortButton", "longButton" or "doubleButton") of the button entry at index. */
    public void addKeyMapping(int index, String slot, String codeDown, String codeUp) {
        // The entry at index and its slot must exist, as applyText creates them with all three
        // slots.
        org.json.JSONObject button = ((org.json.JSONArray) buttonConfigs).optJSONObject(index).optJSONObject(slot);
        try {
            button.put("codeDown", codeDown);
            button.put("codeUp", codeUp);
        } catch (org.json.JSONException e) {
            activity.reportError(e);
        }
    }

    /** Opens the next camera in the system's list after the open one, wrapping round, when switching is allowed (the camera change, ShowTask 20). */
    public void switchCamera() {
        if (!canSwitchCamera()) {
            return;
        }
        try {
            String[] ids = cameraManager.getCameraIdList();
            // The id after the current one, wrapping to the first: with ids 0, 1, 2 and 2 open, it
            // gives 0; an unknown current id (indexOf -1) also gives the first.
            CameraActivity.cameraId = ids[(java.util.Arrays.asList(ids).indexOf(CameraActivity.cameraId) + 1) % ids.length];
            // The new id is saved and the camera released before ShowTask 20 runs.
            putString("camera", CameraActivity.cameraId);
            releaseCamera();
            new unnamed.ShowTask(this, (byte) 20).run();
        } catch (CameraAccessException e) {
            activity.reportError(e);
        }
    }

    // ---- The screen's helpers reach this controller also as controls, controller, cameraController,
    // encoderControls, deviceCaps, deviceInfo, focusController, captureController, cameraSession and cameraState.

    /** Set while the preview is paused for a recording. */
    public boolean previewPaused;
    /** Set while a USB audio device is attached. */
    public boolean usbAudioConnected;
    /** While set, the audio meter keeps its last peaks. */
    public boolean meterFrozen;
    /** Whether the colour mixer panel is shown. */
    public boolean colorMixerVisible;
    /** Whether the open camera lets white balance be set by hand (it offers CONTROL_AWB_MODE_OFF). */
    public boolean awbEnabled;
    /** Set when the capture request changed and must be sent again. */
    public boolean dirtyFlag;
    /** Names of the capture request keys that the open camera offers. */
    public java.util.Set<String> availableKeys = new HashSet<>();
    /** Set while the wheel is being turned. */
    public boolean wheelActive;

    public void resetRecordingStats() {
        activity.droppedFrameCount = 0;
        activity.frameCount = 0;
    }

    /** Enables or disables the control panels while recording; the last argument keeps the record button usable. */
    public void setControlsEnabled(boolean dim, boolean keepMenu, boolean keepFiles, boolean keepBluetooth) {
        resetControls(dim, keepMenu, keepFiles, keepBluetooth);
    }

    public void hideMenus() {
        activity.hideSettings();
    }

    public void setRecording(boolean recording) {
        // The flag is set before the record button is refreshed from it.
        activity.isRecording = recording;
        refreshRecordingState();
    }

    public void startHistogram() {
        setMonitorVisible(activity.histogramView, true);
        showLimits();
    }

    public void startWaveform() {
        setMonitorVisible(activity.waveformView, true);
        showLimits();
    }

    /** The monitor's limits (the histogram's bottom and top) go to the overlay's zones and the range legend, which shows. */
    private void showLimits() {
        final HistogramView histogram = activity.histogramView;
        // Both views must exist; the legend then shows and UiUpdateTask2 1 gets the histogram's
        // limits, both on the UI thread.
        final LegendView legend = activity.secondaryRange;
        if (histogram != null && legend != null) {
            activity.activity.runOnUiThread(() -> {
                legend.setVisibility(View.VISIBLE);
                new unnamed.UiUpdateTask2(activity, histogram.limitBottom, histogram.limitTop, (byte) 1).run();
            });
        }
    }

    public void startZebra() {
        CameraActivity.zebraMode = 2;
        refreshUi();
    }

    public void startAudioMeter() {
        // Unfrozen first, so the meter shows new peaks once its views refresh.
        meterFrozen = false;
        refreshAudioViews();
    }

    private void setMonitorVisible(final View view, final boolean visible) {
        if (view != null) {
            // A missing view is ignored.
            activity.activity.runOnUiThread(() -> view.setVisibility(visible ? View.VISIBLE : View.GONE));
        }
    }

    /** Puts the controls back to their state before the dialog's change. */
    public void reset() {
        resetControls();
        refreshUi();
    }

    public void applyChanges() {
        // Forced, so the request is rebuilt even without a dirty mark.
        applyPending(true);
    }

    public void notifyChanged() {
        // The change is only marked and the controls refreshed later; the request is sent by a
        // later applyPending.
        dirtyFlag = true;
        refreshUiAsync();
    }

    public void cancelRecordingTimers() {
        cancelRefresh();
    }

    public void releaseExtendedRecording() {
        activity.wakeLock.release();
    }

    public void stopAudio() {
        // The meter is frozen before the monitoring stops, so it keeps its last peaks.
        meterFrozen = true;
        stopMonitoring();
    }

    public void applyPostRecordSelection() {
        setSelectedOption(CameraActivity.postRecordSelection);
    }

    public void startPostRecordTimer() {
        // Seconds to milliseconds: 5 gives 5000 ms before refreshUi runs.
        runDelayed(CameraActivity.postRecordTimer * 1000);
    }

    public void startPostRecordRepeat() {
        runDelayed(CameraActivity.postRecordRepeat * 1000);
    }

    public void applyScreenMode() {
        refreshLayout();
    }

    public void onWheelReleased() {
        wheelActive = false;
        refreshUi();
    }

    public void refreshControls() {
        refreshUi();
    }

    public void refreshFocus() {
        refreshFocusViews();
    }

    public void clearColorInfo() {
        CameraActivity.colorRange = 0;
    }

    public void setColorInfoVisible(boolean visible) {
        refreshColorViews();
    }

    public void updateCodecLabel() {
        refreshCodecViews();
    }

    public void updateColorLabel() {
        refreshColorViews();
    }

    public void updateBitDepthLabel() {
        refreshCodecViews();
    }

    public void updateFormatLabel() {
        refreshResolutionViews();
    }

    public boolean isHighBitDepthEnabled() {
        return activity.tenBit;
    }

    public void refreshFormatInfo() {
        refreshCodecViews();
    }

    public boolean hasExtendedRange() {
        return activity.extendedRangeEnabled;
    }

    public boolean hasRawStream() {
        return isRawSupported();
    }

    public Integer getFormatValue() {
        return getBitDepth();
    }

    public void refreshRequest() {
        // Both marks are set, so the next applyPending sends the request even without force.
        dirtyFlag = true;
        activity.requestDirty = true;
    }

    public void lockFocus() {
        activity.lockFocus();
    }

    public void unlockFocus() {
        activity.focusLocked = false;
        refreshFocusViews();
    }

    public void prepareFocus() {
        activity.focusLocked = false;
    }

    public void setAutoEnabled(boolean enabled) {
        activity.autoEnabled = enabled;
    }

    public void setManualEnabled(boolean enabled) {
        // Manual and automatic share one flag, so enabling manual disables automatic.
        activity.autoEnabled = !enabled;
    }

    public void commitSettings() {
        applyPending(true);
        refreshUi();
    }

    public void pauseSession() {
        activity.setPreviewVisible(false, false);
    }

    public void stopSession() {
        release();
    }

    /** Whether the camera offers the vendor's own processing modes. */
    public boolean hasVendorMode() {
        return activity.vendorTuningEnabled;
    }

    /** Whether the camera offers the extended (10-bit) output, and the bit depth that it gives. */
    public boolean hasVendorExtension() {
        return activity.tenBitSupported;
    }

    public Integer vendorExtensionMode() {
        // Gives the same answer as getBitDepth.
        return activity.tenBit ? 10 : 8;
    }

    /** The shader's mode code of a capture mode: the capture mode itself. */
    public static int mapModeCode(Integer captureMode) {
        return captureMode;
    }

    /** The shader's orientation code: the preview rotation (the secondary output passes 0 itself). */
    public static int orientationCode(Integer captureMode) {
        return CameraActivity.rotation;
    }

    /** The prompts' answers (the buttons of ActionClickListener 0 to 23): each is kept in the preferences under its prompt's name. */
    public void dismissNotice(boolean show) {
        activity.settingsStore.putBoolean("notice_shown", show);
    }

    /** The privacy notice accepted. */
    public void acknowledgeNotice() {
        activity.settingsStore.putBoolean("privacy_accepted", true);
    }

    public void authenticateUser(boolean accepted) {
        activity.settingsStore.putBoolean("prompt_sign_in", accepted);
    }

    public void initializeCamera(boolean accepted) {
        activity.settingsStore.putBoolean("prompt_camera", accepted);
    }

    public void initService(boolean accepted) {
        activity.settingsStore.putBoolean("prompt_service", accepted);
    }

    public void handleServiceAction() {
        activity.settingsStore.putBoolean("prompt_service_action", true);
    }

    public void answerPrompt(boolean yes) {
        activity.settingsStore.putBoolean("prompt_answer", yes);
    }

    public void answerOffer(boolean yes) {
        activity.settingsStore.putBoolean("prompt_offer", yes);
    }

    public void answerSurvey(boolean yes) {
        activity.settingsStore.putBoolean("prompt_survey", yes);
    }

    public void answerReminder(boolean yes) {
        activity.settingsStore.putBoolean("prompt_reminder", yes);
    }

    public void answerQuestion(boolean yes) {
        activity.settingsStore.putBoolean("prompt_question", yes);
    }

    /** Saving a preset: its own preferences file gets every current setting (DialogClickListener3 copies them back). */
    public void saveTo(android.content.SharedPreferences prefs) {
        android.content.SharedPreferences.Editor editor = prefs.edit();
        // Every entry of the screen's settings is copied by its type; string sets are not among
        // the handled types and are left out, and keys the preset file already holds that the
        // settings lack stay in it.
        for (java.util.Map.Entry<String, ?> entry : ((android.content.SharedPreferences) activity.settingsStore.target).getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof String) {
                editor.putString(entry.getKey(), (String) value);
            }
        }
        // commit writes at once, so the preset file is complete when this returns.
        editor.commit();
    }

    /** A file row's share button: the file goes to other apps with the given type. */
    public android.widget.Button createShareButton(Context context, android.net.Uri uri, String mimeType) {
        android.widget.Button button = new android.widget.Button(context);
        button.setText("Share");
        button.setBackgroundResource(R.drawable.translucent_button);
        // The chooser lets the user pick the receiving app; the read grant goes with the intent.
        button.setOnClickListener(view -> {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.launchActivity(android.content.Intent.createChooser(intent, null));
        });
        return button;
    }

    /** A RAW file row's button that opens the file in the app's player; none while the player's library is missing. */
    public android.widget.Button createOpenButton(Context context, android.net.Uri uri, String name) {
        // Returns null instead of a button while the library is missing, so callers must check for
        // it.
        if (!lv.brivirio.rawplayer.RawThumbnails.isSupported()) {
            return null;
        }
        android.widget.Button button = new android.widget.Button(context);
        button.setText("Open");
        button.setBackgroundResource(R.drawable.translucent_button);
        button.setOnClickListener(view -> openInPlayer(context, uri, "application/zip"));
        return button;
    }

    /**
     * A RAW file's info from the player's library: frame size, rate and, when asked for, a
     * thumbnail of at most width by height. Without the library the info stays empty.
     */
    public unnamed.ImageOptions loadRawThumbnail(Context context, unnamed.UriDescriptorSource source, String name,
                                                 boolean withThumbnail, int width, int height, int mode) {
        unnamed.ImageOptions options = new unnamed.ImageOptions();
        options.name = name;
        // A null descriptor is allowed, since try-with-resources skips closing null, and leaves
        // only the name set.
        try (android.os.ParcelFileDescriptor pfd = source.openFileDescriptor()) {
            // Sizes of 0 ask the library for no thumbnail.
            android.os.Bundle info = pfd == null ? null : lv.brivirio.rawplayer.RawThumbnails.load(pfd.getFd(),
                    withThumbnail ? width : 0, withThumbnail ? height : 0);
            if (info != null) {
                // Whole numbers come as long and others as double.
                if (info.get("width") instanceof Number) options.width = ((Number) info.get("width")).intValue();
                if (info.get("height") instanceof Number) options.height = ((Number) info.get("height")).intValue();
                if (info.get("fps") instanceof Number) options.frameRate = ((Number) info.get("fps")).floatValue();
                options.thumbnail = info.getParcelable("thumbnail");
            }
        } catch (Exception e) {
            // Any error is reported, and the options come back with whatever was filled before it.
            activity.reportError(e);
        }
        return options;
    }

    /** The lens controller's zoom changed: the zoom views show it. */
    public void applyZoom() {
        refreshZoomViews();
    }

    /** Carries the screen's focus into the repeating preview request. */
    public void applyFocus() {
        // The focus settings go on the builder first, then the repeating request is sent with
        // them.
        activity.applyFocusSettings(activity.previewRequestBuilder);
        activity.applyRepeatingRequest(activity.previewRequestBuilder, true);
    }

    /** The index of a saved level in the mode tables (FOCAL_LENGTHS, modeNames); 0 when none is saved. */
    public static int getExposureOffsetIndex(Object level) {
        // Anything that is not a Number, null included, gives 0; a Long or a Float is cut by
        // intValue.
        return level instanceof Number ? ((Number) level).intValue() : 0;
    }
    /** The Bluetooth LE scan for remotes while it runs. */
    public unnamed.BluetoothScanCallback deviceScan;
}
